/*
 * Writes a fixed ten-byte array through FileUtil.writeDecodedFile under the name testInfo. It then
 * shows a long toast telling the tester the test is over and asking them to tell the developers.
 */
package com.ralvora.activity;

import android.view.View;
import android.widget.Toast;

import com.ralvora.ui2.FileUtil;

final class TestWriteClickListener implements View.OnClickListener {
	final TestActivity activity;

	TestWriteClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		byte[] dummy = new byte[10];
		dummy[0] = 0;
		dummy[1] = 1;
		dummy[2] = 2;
		dummy[3] = 3;
		dummy[4] = 4;
		dummy[5] = 5;
		dummy[6] = 9;
		dummy[7] = 8;
		dummy[8] = 7;
		dummy[9] = 6;
		FileUtil.writeDecodedFile("testInfo", dummy);
		// 吐司

		Toast.makeText(activity, "测试结束  请通知开发人员", Toast.LENGTH_LONG).show();
	}
}
