/*
 * Runs one HTTP GET in the background and, for a 200 reply, splits the UTF-8 body on "<br>" into
 * either an area list or a block list chosen by the mode string. A caller can start the task,
 * await the latch on another thread and then read GetHttpAreaData or GetHttpBlockData; a null list
 * means the request failed or the mode matched neither. The one-argument constructor leaves mode
 * empty and latch null, so it fetches but keeps no result.
 */
package net.elnoto.blockinjection;

import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Http extends AsyncTask<Uri.Builder, Void, String>
{
	/**
	 * At most one list is non-null after a parse, since each parse method sets the other to null.
	 */
	private ArrayList<String> p_HttpArea	= null;
	private ArrayList<String> p_HttpBlock	= null;
	
	private String p_URL = "";
	private String p_Mode = "";

	private CountDownLatch p_Latch = null;	// ラッチ

	////////////////////////////////////////////////
	// コンストラクター
	////////////////////////////////////////////////
	public Http(String url)
	{
		p_URL = url;
		
		p_Latch = null;				// ラッチ
	}

	/**
	 * Only "area" or "block" keep a result; a null mode throws inside doGet and the catch still
	 * counts down.
	 */
	public Http(String url, String mode, CountDownLatch latch)
	{
		p_URL = url;
		p_Mode = mode;
		
		p_Latch = latch;			// ラッチ
	}
	
	////////////////////////////////////////////////
	// GET
	////////////////////////////////////////////////
	@Override
	protected String doInBackground(Uri.Builder... params)
	{
		doGet(p_URL);
		
		return(null);
	}

	private void doGet(String url)
	{
		DefaultHttpClient httpClient = null;
		
		try
		{
			String ret;
			
			HttpGet httpGet = new HttpGet(url);
			// A fresh client per request, shut down in the finally block even after an exception.
			httpClient = new DefaultHttpClient();
			
			// KeepAlive : 接続コネクションを持続させる
			httpGet.setHeader("Connection", "Keep-Alive");
			
			// HTTP GET(リクエスト)
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int status = httpResponse.getStatusLine().getStatusCode();
			// Any non-200 status jumps to the catch, so neither list is built.
			if(status != HttpStatus.SC_OK)
			{
				 // 正常処理終了ではない
				 throw(new Exception(""));
			}
		
			// レスポンスを取得
			ret = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			if(p_Mode.compareTo("area") == 0)
			{
				getAreaData(ret);
			}
			else if(p_Mode.compareTo("block") == 0)
			{
				getBlockData(ret);
			}
			
			// Reached after a 200 response is parsed; a failure counts down in the catch, and the
			// waiter finds no list. Writes made before countDown are visible to a thread once
			// await() returns.
			if(p_Latch != null)
			{
				// ラッチ解除
				p_Latch.countDown();
			}
		}
		catch(Exception e)
		{
			// エラー時
			if(p_Latch != null)
			{
				p_Latch.countDown();
			}
		}
		finally
		{
			if(httpClient != null)
			{
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	public void getAreaData(String target) 
	{
		String[]	str = null;
		
		p_HttpArea = new ArrayList<String>();
		p_HttpBlock = null;
		
		// For example "a<br>b<br>" yields ["a", "b"], since split drops the trailing empty string;
		// an empty body yields one empty string.
		str = target.split("<br>");
		for(int i=0; i<str.length; i++)
		{
			p_HttpArea.add(str[i]);
		}
	}
	
	/**
	 * Returns the live list; read it only after awaiting the latch.
	 */
	public ArrayList<String> GetHttpAreaData()
	{
		return(p_HttpArea);
	}

	
	private void getBlockData(String target) 
	{
		String[]	str = null;
		
		p_HttpArea = null;
		p_HttpBlock = new ArrayList<String>();
		
		str = target.split("<br>");
		
		for(int i=0; i<str.length; i++)
		{
			p_HttpBlock.add(str[i]);
		}
	}
	
	public ArrayList<String> GetHttpBlockData()
	{
		return(p_HttpBlock);
	}

	@Override
	protected void onPostExecute(String result)
	{
	}
}
