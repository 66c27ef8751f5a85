/*
 * Abstract base for payment SDK adapters. Subclasses supply init, pay, onDestroy and
 * parserConfigData, while the base turns pay requests, results, exit and wait-dialog requests into
 * Messages posted to the Handler passed to initSdk. The host therefore receives results on that
 * Handler's thread rather than as return values. initSdk must run before any call* or wait method,
 * because handler stays null until then and sendMessage on it would throw a NullPointerException.
 */
package baxa.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public abstract class BXPaySdkBase {
	
	/**
	 * Message codes the host Handler switches on; they must stay distinct from each other and from
	 * the wait codes below.
	 */
	public static final int HANDLER_PAY =		14050;
	public static final int HANDLER_PAY_SUCCESS =	14051;
	public static final int HANDLER_PAY_CANCEL =	14052;
	public static final int HANDLER_PAY_FAIL =		14053;
	public static final int HANDLER_EXIT =			14054;
	
	/**
	 * Wait-dialog codes are posted without a payload, so msg.obj is null for them.
	 */
	public static final int H_SHOW_WAIT = 			15040;
	public static final int H_CLOSE_WAIT =			15050;
	
	protected Activity activity=null;
	protected Handler handler=null;
	
	protected View playerView;
	/**
	 * Starts empty and stays empty unless a subclass assigns it.
	 */
	protected String sdkUserId="";

	public View getPlayerView() {
		return playerView;
	}
	
	public String getSdkUserId() {
		return sdkUserId;
	}

	public void setPlayerView(View playerView) {
		this.playerView = playerView;
	}
	
	abstract protected void init();
	abstract public boolean pay(String itemId);
	abstract public void onDestroy();
	
	abstract public void parserConfigData(String configData);
	
	/**
	 * Both fields are stored before init runs, so a subclass's init can already use activity and
	 * handler.
	 */
	public void initSdk(Activity activ,Handler hand)
	{
		activity = activ;
		handler = hand;
		this.init();
	}
	
	/**
	 * Posts the request instead of calling pay directly, so pay later runs on the Handler's
	 * thread; the host casts obj to String and uses it as the item id.
	 */
	public void callPay(Object obj)
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.HANDLER_PAY;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public void callSuccessMsg(Object obj)
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.HANDLER_PAY_SUCCESS;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public void callCancelMsg(Object obj)
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.HANDLER_PAY_CANCEL;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void callFailMsg(Object obj)
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.HANDLER_PAY_FAIL;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public void showWait()
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.H_SHOW_WAIT;
		handler.sendMessage(msg);
	}
	
	public void closeWait()
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.H_CLOSE_WAIT;
		handler.sendMessage(msg);
	}
	
	public void callExitMsg(Object obj)
	{
		Message  msg = new Message();
		msg.what = BXPaySdkBase.HANDLER_EXIT;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * Default no-op; the host forwards its activity result here, and SDKs that need it override.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		
    }
	
	/**
	 * Default no-op; the host forwards each new Intent here.
	 */
	public void onNewIntent(Intent intent)
	{
		
	}
	
	public void println(){System.out.println("BX init BXPaySdkBase");}
	
	
}
