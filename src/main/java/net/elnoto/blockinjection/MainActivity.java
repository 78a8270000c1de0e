/*
 * Menu screen that starts the app's other screens. onCreate loads the layout, finds the three
 * buttons and then gives each one a click listener that launches its activity. The order matters
 * because the buttons only exist once the layout is set.
 */
package net.elnoto.blockinjection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

/**
 * The app's start: one button for each screen (counting, settings and AR).
 */
public class MainActivity extends Activity {
	//********************
	//	変数宣言
	//********************
	private Button p_btnToInjection = null;		//カウント画面へ
	private Button p_btnToSetting = null;		//設定画面へ
	private Button p_btnToAR = null;			//AR画面へ

	//********************
	//	起動時処理
	//********************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// findView must follow setContentView, or findViewById finds nothing and setStart is
		// handed null buttons.
		findView();
		setEvent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	//********************
	//	コントロールセット
	//********************
	private void findView(){
		p_btnToInjection = (Button)this.findViewById(R.id.btnToInjection);
		p_btnToSetting = (Button)this.findViewById(R.id.btnToSetting);
		p_btnToAR = (Button)this.findViewById(R.id.btnToAR);
	}
	//********************
	//	イベントセット
	//********************
	private void setEvent(){
		setStart(p_btnToInjection, InjectionActivity.class);
		setStart(p_btnToSetting, SettingsActivity.class);
		setStart(p_btnToAR, ARActivity.class);
	}
	//ボタン押下で画面を起動する
	private void setStart(Button button, final Class<? extends Activity> screen){
		// screen is final so that the anonymous listener may use it; every click starts a fresh
		// instance of that screen on top of this one.
		button.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
