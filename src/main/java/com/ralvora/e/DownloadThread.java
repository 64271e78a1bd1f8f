/*
 * Background thread that downloads one url into a file through ImageLoader.downloadToFile. It
 * prints any failure and otherwise drops it; run never uses the stored imageLoader.
 */
package com.ralvora.e;

import java.io.File;

final class DownloadThread extends Thread {

        private final String url;
        private final File file;
        final ImageLoader imageLoader;

        DownloadThread(ImageLoader imageLoader, String url, File file) {
                super();
                this.imageLoader = imageLoader;
                this.url = url;
                this.file = file;
        }

        public final void run() {
                try {
                        ImageLoader.downloadToFile(url, file);
                } catch (Exception e) {
                        e.printStackTrace();
                }

        }
}
