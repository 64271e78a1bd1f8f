/*
 * Holds site address strings and two recent lists, and deletes storage files that those lists no
 * longer reference. removeStaleFiles fills keptIds from both lists plus id 0, has collectFiles
 * gather matching paths into pendingFiles and decides file by file, then clears both shared
 * collections. Because of this, both lists must be set before it runs and calls must not overlap.
 */
package app.wifi;

import mylib.RecentList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppConfig {
	
	public static String productUrl = "http://www.music-site.example/xxj";
	public static String updateUrl = "http://www.music-site.example/android/update.xml";
	public static String phoneUpdateUrl = "http://www.music-site.example/phone/update.xml";
	public static String ypOpenUrl = "http://www.music-site.example/open_yp.php?ypid=";
	public static String connectUrl = "http://www.music-site.example/connect.php?receive=yes&mod=login";
	public static String logoutUrl = "http://www.music-site.example/member.php?mod=logging&action=logout";
	public static String loginUrl = "http://www.music-site.example/member.php?mod=logging&action=login&loginsubmit=yes";
	
	public static RecentList primaryDevices;
	public static RecentList secondaryDevices;

    private static List<String> pendingFiles = new ArrayList<String>();
    /**
     * Used as a set of ids to keep; it is cleared after each cleanup run, as pendingFiles is.
     */
    private static HashMap<Integer,Boolean> keptIds = new LinkedHashMap<Integer,Boolean>();
    
	/**
	 * Recursively appends paths whose last characters equal fileType; it is a plain suffix test
	 * with no dot check, so "a.yp" and "backyp" both match "yp".
	 */
	private static void collectFiles(String fileDirPath, String fileType) {
        File fileDir = new File( fileDirPath );
        File[] fileDirArr = fileDir.listFiles();
        // listFiles returns null for a missing or unreadable path, which ends this branch quietly.
        if ( fileDirArr == null ) {
        	return;
        }
        
        for ( int i=0; i<fileDirArr.length; i++ ) {
            File file = fileDirArr[i];
            
            if ( file.isFile() ) {
            	if ( file.getPath().substring(
            			file.getPath().length()-fileType.length() ).equals(fileType) ) 
            	{
            		pendingFiles.add( file.getPath() );
            	}
            }
            else if ( file.isDirectory() ) {
                // Any directory whose path contains "/." is skipped, so dot-named directories and
                // everything below them are not scanned.
                if ( file.getPath().indexOf("/.") == -1 ) {
                	collectFiles( file.getPath(), fileType );
                }
            }
        }
    }
	
	/*
	 * 删除存储目录中不被最近列表引用的 yp / yp_info 文件;
	 */
	public static void removeStaleFiles() {
		for ( int i=0; i<primaryDevices.size(); i++ ) {
	        keptIds.put( primaryDevices.getPage(i), true );
		}
		for ( int i=0; i<secondaryDevices.size(); i++ ) {
	        keptIds.put( secondaryDevices.getPage(i), true );
		}
        // Id 0 is always kept, so files named 0 or 0_n_ are never deleted.
        keptIds.put( 0, true );
        collectFiles( com.ralvora.config.AppConfig.getStoragePath(), "yp" );
        collectFiles( com.ralvora.config.AppConfig.getStoragePath(), "yp_info" );
        int deleted = 0, bound = 100;
        for( int i=0; i<pendingFiles.size(); i++ ) {
        	String file = pendingFiles.get(i);
        	// The name is the text between the last slash and the last dot, e.g. "/s/123_4_.yp"
        	// gives "123_4_".
        	String name = file.substring( file.lastIndexOf("/")+1, file.lastIndexOf(".") );
        	// Matches digits optionally followed by _digits_, e.g. "12_3_" matches but "12_3" does
        	// not.
        	Pattern fileId = Pattern.compile("^[0-9]+(_[0-9]+_){0,1}$");
        	// Because of the alternation, "^" binds only to lxk and "$" only to htm; with
        	// matches() these five exact names are all kept, ajbf and lxk being the recent lists.
        	Pattern exceptions = Pattern.compile("^lxk|lxk2|zjbf|ajbf|htm$");
        	Matcher idMatch = fileId.matcher( name );
        	Matcher exceptionMatch = exceptions.matcher( name );
        	int result = 0;
        	// Exception names are checked first; names that match neither pattern are deleted.
        	if ( exceptionMatch.matches() ) result = 0;
        	else if ( idMatch.matches() ) {
        		int id = Integer.parseInt( name.split("_")[0] );
        		// The digits before the first underscore are looked up, so ids missing from both
        		// lists and not 0 are marked for deletion.
        		if ( keptIds.get(id) != null ) result = 0; else result = 1;
        	}
        	else result = 1;
        	if ( result == 1 ) {
        		new File( file ).delete();
            	// At most 101 files are deleted per call, since the check runs after the
            	// increment.
            	if ( ++deleted > bound ) {
            		break;
            	}
        	}
        }
        // Both collections are static, so they are cleared even when the delete limit ends the
        // loop early; this keeps the next call from reusing this run's ids and paths.
        keptIds.clear();
        pendingFiles.clear();
    }
	
}
