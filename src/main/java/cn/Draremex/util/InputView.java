/*
 * Shows a full-screen text editor seeded from s_strText and s_bMultiLine, which GameApp's handler
 * sets before launching it. The soft keyboard is raised after a short delay. The confirm button,
 * the editor's Done or Enter action, and BACK each put the edited text in the "result" extra with
 * RESULT_OK. GameApp.onActivityResult then forwards that text to native code.
 */
package cn.Draremex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class InputView extends Activity {

	/**
	 * Static so GameApp can seed them before starting the Activity; onPause writes the current
	 * text back.
	 */
	static String s_strText = "";
	static boolean s_bMultiLine = false;
	
	private EditText inputEditText;
	private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Releasing the Enter key (IME_NULL) and the Done action close the editor. Returning
			// true consumes every action, including those that do not close it.
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
				ImeClose();
			} else if (actionId == EditorInfo.IME_ACTION_DONE) {
				ImeClose();
			}
			return true;
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		inputEditText = new EditText(this);
		inputEditText.setEms(10);
		// The editor spans the full width and the screen height minus 100 pixels, so on a
		// 720-pixel-high display it is 620 tall, leaving room for the bottom-aligned button.
		RelativeLayout.LayoutParams editLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,height-100);
		
		Button	iBtn=new Button(this);
		iBtn.setText("确定");
		RelativeLayout.LayoutParams iBtnLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		layout.addView(iBtn, iBtnLayout);
		layout.addView(inputEditText, editLayout);
		
		setContentView(layout,layoutParams);	
		
		inputEditText.setVisibility(View.VISIBLE);
		inputEditText.setOnEditorActionListener(editorListener);
		// Single-line is the inverse of s_bMultiLine, so true allows line breaks.
		inputEditText.setSingleLine(!s_bMultiLine);
		inputEditText.setText(s_strText);
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		
		final Timer timer = new Timer();
		// Asks for the keyboard 300 ms later on the Timer's own thread, then cancels the timer so
		// that thread ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) inputEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputEditText, 0);
				timer.cancel();
			}
		}, 300);
		
		iBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImeClose();			
			}
		});
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			Intent intent = new Intent();
			intent.putExtra("result", inputEditText.getText().toString());
			// The result is set before super.onKeyDown, whose default BACK handling finishes the
			// Activity, so BACK also returns the text.
			setResult(RESULT_OK, intent);			
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		// Re-applies the statics on every resume, so text saved in onPause is restored.
		inputEditText.setSingleLine(!s_bMultiLine);
		inputEditText.setText(s_strText); 
	}	
	
	protected void onPause() {
		super.onPause();
		s_strText = inputEditText.getText().toString();
	}
	
	void HelloWorld(){
		finish();	
	}
	
	/**
	 * Hides the keyboard, sets the result and finishes; every close path except BACK goes through
	 * here.
	 */
	void ImeClose() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				inputEditText.getWindowToken(), 0);
		Intent intent = new Intent();
		intent.putExtra("result", inputEditText.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
