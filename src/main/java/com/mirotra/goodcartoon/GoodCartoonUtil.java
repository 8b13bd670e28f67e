/*
 * Drives a Bluetooth-connected SIM card through a shared MiroTraManager and keeps its phone-number
 * slots in step with a backend reached over HTTP. It handles connecting and pairing with timeouts,
 * reading the eight number slots, and opening, activating and deleting numbers on the card, the
 * server or both. It also reconciles the card with the server's add and delete lists. Every
 * outcome goes back as a string code through a ConnLinsenter, and card replies carry their status
 * in strRet[0], where "9000" means success. Most card operations need simManager to exist ("-3"),
 * the link to be up ("-4") and CardSaveConfig.phoneDatas/emptyIndexs to have been filled by
 * readCASIMPhone ("99"). Card commands that write first fetch cla and ins with a getPhoneClsIns
 * task and send the real command from its callback.
 */
package com.mirotra.goodcartoon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.mirotra.operator.base.BaseCallback;
import com.mirotra.operator.baseimpl.Task;
import com.mirotra.operator.baseimpl.TaskFactory;
import com.mirotra.operator.goodcartoon.BaseConfig;
import com.mirotra.operator.goodcartoon.CardSaveConfig;
import com.mirotra.operator.goodcartoon.ConnLinsenter;
import com.mirotra.operator.goodcartoon.HttpUtils;
import com.mirotra.operator.goodcartoon.NumberModel;
import com.mirotra.operator.goodcartoon.PhoneData;
import com.mirotra.operator.goodcartoon.SySQLiteUlit;
import com.mirotra.operator.manager.MiroTraManager;
import com.flamework.bluetooth43.BLECommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodCartoonUtil {
	/**
	 * Set by synAllnum and read by its worker thread; syCasimid is also the casimid that
	 * getbatchCreate sends.
	 */
	public static String syClientkey, syCasimid; 
	/**
	 * True from the start of readCASIMPhone until the callback for the last slot has parsed the
	 * replies.
	 */
	private static boolean isReadingNumber;
    /**
     * Slot index that deletePhone resolves for callno, or -1 when no card entry matches; its later
     * card callbacks read this static when they run.
     */
    static int indexDele;
	/**
	 * Slot index that deleteSimPhone resolves, with the same -1 rule, read by its card callback.
	 */
	private static int deleSimIndex;
	/**
	 * Slot that activationSimPhone switches to: 0 for the system entry, -1 while no matching
	 * number has been found.
	 */
	private static int switchIndex;
	/**
	 * Both callbacks in ConnPaieBle test this flag, so a card reply that arrives after a timeout
	 * has already reported produces no second result.
	 */
	private static boolean isRetunLisenter = false;//超时已回调监听时为true
	/**
	 * Listener of the latest ConnPaieBle call; the timeout runnables and both connect callbacks
	 * report to it.
	 */
	private static ConnLinsenter connPaieConnLinsenter;
    /**
     * Raw hex replies of the current slot read, one per slot that answered "9000", each tagged
     * with its slot index, in the order the callbacks ran.
     */
    private static ArrayList<NumberModel> numberReturns;
    /**
     * Stored by the first getCardNo callback so the second one can report it once the random value
     * has also arrived.
     */
    private static String cardNo;
    /**
     * Reset to null at the start of each ConnPaieBle and sent as card_random by getPhonedata and
     * by the sync request.
     */
    private static String PHONE_RANDOM;//通过 getCardNo监听回来
    /**
     * Decimal form of the hex pairing data, for example "1A" becomes "26"; sent as
     * card_device_type to the server.
     */
    private static String CASIM_TYPY;//通过 ConnPaieBle监听回来
	/**
	 * Context of the latest readCASIMPhone; the read tasks and the database helpers in two
	 * deletion callbacks use it.
	 */
	public static Context mContext;
	/**
	 * A callno equal to this exact string makes activationSimPhone pick slot 0 and mark every
	 * other entry inactive.
	 */
	private static String systemIndexPhone="00000000";
	/**
	 * Created once on first use and then reused, so a later isCASIM argument has no effect; null
	 * makes card operations report "-3".
	 */
	static MiroTraManager simManager;
	/**
	 * Timeout runnable and handler for one connect attempt, built by setCooPairRunnable and
	 * dropped by cancelCoonPaieBle.
	 */
	private static Runnable coonRunnable=null;
	private static Runnable pairRunnable=null;
	private static  Handler cpHandler=null;
	/**
	 * Context of the latest synAllnum, used by the re-read that syHandler starts and by
	 * getbatchCreate.
	 */
	public static Context syContxt;
	/**
	 * Set during sync deletion when the card refuses a slot with "6D11", so completion can be
	 * reached with that one entry left.
	 */
	public static boolean hasActiveNum = false;
	/**
	 * Server numbers missing from the card, as maps with callno and phonedata; addSySimNum removes
	 * each entry as its write reports.
	 */
	static ArrayList<HashMap<String, String>> addList = new ArrayList<HashMap<String, String>>();
	/**
	 * Card numbers the server wants deleted, as maps of callno and the slot index stored as a
	 * decimal string.
	 */
	private static ArrayList<HashMap<String, String>> deltList = new ArrayList<HashMap<String, String>>();
	/**
	 * Numbers that are on the card, either already present or written during sync, and that are
	 * sent to user/batch_create after the re-read.
	 */
	static ArrayList<String> batchCreatetList=new ArrayList<String>();	
	/**
	 * Only looks at the active network: true just when one exists and it is both available and
	 * connected; no request is made.
	 */
	public static boolean isHttpConn(Context context) {
		boolean isHttp = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isAvailable())
                && (networkInfo.isConnected())) {
			isHttp = true;
		}
		return isHttp;
	}
	public static void getSimManager(Context context, boolean isCASIM) {
		 if (simManager == null) {
	        	simManager = MiroTraManager.getInstance(context, isCASIM);	        	
	        }
	}
	
	/**
	 * simManager must already exist because it is dereferenced without a check; the adapter is
	 * enabled directly and the system enable request is also started.
	 */
	public static void enable(Context context){
		simManager.bConn.mBtAdapter.enable();
		  Intent oIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		  context.startActivity(oIntent);
	}
	/**
	 * 注销Activity
	 */
	public static void unregisteActivity(Activity act) {
		simManager.unregisteActivity(act);
	}
	/**
	 * 注册Activity
	 */
	public static void registeActivity(Activity act) {
		simManager.registeActivity(act);
	}
	/**
	 * 释放蓝牙连接
	 */
	public static void doTaskDisccon(){
		// The running task is stopped first so the disconnect/reset task is not queued behind it.
		simManager.stopTask();
	    simManager.doTask(
		  simManager.getDisconnectResetTask()
		  );
	}
	/**
	 * 退出管理器
	 */
	public static void exit(Activity act) {
		// Uses the application context, so the manager is not tied to the activity being closed.
		if (simManager != null) {
			simManager.exit(act.getApplicationContext());
		}
	}
	/**
	 * 是否连接
	 * */
	public static boolean isConnect(){
		// Reports false while no manager has been created.
		boolean isConnect=false;
		if(simManager!=null){
			isConnect=simManager.bConn.isConnect;
		}
		return isConnect;
	}
	/**
	 * Builds a fresh handler on the main looper for each connect attempt, so both timeouts run on
	 * the UI thread. The connect timeout reports "-1" and disconnects; the pairing timeout reports
	 * "-2" without disconnecting.
	 */
	private static void setCooPairRunnable(Context context){
		cpHandler= new Handler(context.getApplicationContext().getMainLooper()) {		 
		};
		/**
		 * 连接超时
		 * */
		coonRunnable= new Runnable() {
			@Override
			public void run() {				
				// Setting the flag before reporting makes any later card reply for this attempt be
				// ignored.
				Log.i("msg", "--------------连接超时  -------------  ，时间："+  parTimeStamp(System.currentTimeMillis()));
				isRetunLisenter=true;
				connPaieConnLinsenter.receiveSuccess("-1");
				doTaskDisccon();
			}
		};
		/**
		 * 配对超时
		 * */
		pairRunnable= new Runnable() {
			@Override
			public void run() {
				Log.i("msg", "--------------配对超时  --------------  ，时间："+  parTimeStamp(System.currentTimeMillis()));
				isRetunLisenter=true;
				connPaieConnLinsenter.receiveSuccess("-2");
			}
		};
	}
	/**
	 * Only drops references; each caller has already removed the runnable that was pending with
	 * removeCallbacks.
	 */
	private static void cancelCoonPaieBle(){
		coonRunnable=null;
		pairRunnable=null;
		cpHandler=null;		
	}
	/**
	 * 连接并配对蓝牙
	 */
	public static void ConnPaieBle(ConnLinsenter connLinsenter,Context context,String pwPair,String bleAdress) {
		// Arms the connect timeout and queues one connect-verify task with two callbacks. The
		// first handles the connect reply: "9000" arms the pairing timeout, anything else
		// disconnects and reports "-5". The second handles pairing: "9000" stores CASIM_TYPY and
		// reports "0", "0x62" reports "-4", anything else reports "-5"; the last two disconnect.
		Log.i("msg", "----------------ConnPaieBle----------- ，时间："+  parTimeStamp(System.currentTimeMillis()));
		PHONE_RANDOM=null;
		isRetunLisenter=false;
		connPaieConnLinsenter=connLinsenter;
		setCooPairRunnable(context);
		if (simManager == null) {
			simManager = MiroTraManager.getInstance(context, true);
		}
		// Task.BLE_NOT_CALLBACK is the delay; if it passes before the connect reply, coonRunnable
		// reports "-1" and sets isRetunLisenter.
		cpHandler.postDelayed(coonRunnable, Task.BLE_NOT_CALLBACK);
		Log.i("msg", "-------postDelayed-coonRunnable----------- ，时间："+  parTimeStamp(System.currentTimeMillis()));
		ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if (!isRetunLisenter) {
					// The connect timeout is cleared before the reply is judged, whichever way it
					// goes.
					cpHandler.removeCallbacks(coonRunnable);
					Log.i("msg", "----------------连接------------返回    arg2[0]== "+strRet[0]	+" ，时间："+parTimeStamp(System.currentTimeMillis()));
					if ("9000".equals(strRet[0])) {						
				      cpHandler.postDelayed(pairRunnable, Task.BLE_NOT_CALLBACK);				    
					}else{
						doTaskDisccon();
						connPaieConnLinsenter.receiveSuccess("-5");
						cancelCoonPaieBle();
					}
				}
			}
		});
		
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if (!isRetunLisenter) {
					cpHandler.removeCallbacks(pairRunnable);
					Log.i("msg", "=====配对====arg2[0]  ==== "+strRet[0]+" ，时间："+ parTimeStamp(System.currentTimeMillis()));
					Log.i("msg", "=====配对====数据 ： "+strRet[1]);
					if (strRet[0].equals("9000")) {
						// strRet[1] is read as hex, for example "0A" is stored as "10"; data that
						// is not hex makes parseInt throw before any report.
						CASIM_TYPY=Integer.parseInt(strRet[1], 16)+"";
						connPaieConnLinsenter.receiveSuccess("0");
					} else if (strRet[0].equals("0x62")) {
						connPaieConnLinsenter.receiveSuccess("-4");
						doTaskDisccon();
					} else {
						connPaieConnLinsenter.receiveSuccess("-5");
						doTaskDisccon();
					}
					cancelCoonPaieBle();
				}
			}
		});
		// The manager receives both callbacks in one list; the first handles the connect reply and
		// the second the pairing reply.
		simManager.doTask(
				simManager.getConnectVerifyTask(context, bleAdress,pwPair, callbacks));
	}

	/**
	 * 修改SIM卡的蓝牙名称
	 * */
	public static void modifySIMBluName(ConnLinsenter connLinsenter,Context context,String strNewDName) {
		// Checks run in order: no manager "-3", not connected "-4", name longer than 20 bytes "1".
		// A 20-second Timer reports "-2" unless the card replies first and cancels it. On "9000",
		// verifyAPI.ChangeSwitch decides between "0" (then disconnect) and "-1".
		if(simManager==null){
			connLinsenter.receiveSuccess("-3");
		}else{
			if(!simManager.bConn.isConnect){
				connLinsenter.receiveSuccess("-4");
			}else{
				// Length is counted in bytes of the platform default charset, so seven CJK
				// characters in UTF-8 (21 bytes) already give "1".
				byte [] mNewDName=strNewDName.getBytes();
				if(mNewDName.length>20){
					connLinsenter.receiveSuccess("1");
				}else{
					// The TimerTask runs on the Timer's own thread, so a "-2" report reaches the
					// listener off the main thread.
					Timer timer = new Timer();
				    final TimerTask timerTast=new TimerTask() {
				    	 public void run() {
					   		connLinsenter.receiveSuccess("-2");
					   	 }
				     } ;
				    timer.schedule(timerTast, 20000);
					ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
					callbacks.add(new BaseCallback() {
						@Override
						public void callback(String action, int index, String[] strRet) {				
							timerTast.cancel();
							Log.i("msg", "modifySIMBluName 1  ==  "+strRet[0]);
							if(strRet[0].equals("9000")){
								boolean isChangeSwitch=	simManager.bConn.verifyAPI.ChangeSwitch();
							 if(isChangeSwitch){
								connLinsenter.receiveSuccess("0");
								doTaskDisccon();
							 }else{
							    connLinsenter.receiveSuccess("-1");
							 }
							}else{
								connLinsenter.receiveSuccess("-1");
							}
						}
					});
					simManager.doTask(
							simManager.modifySIMBluName(context,mNewDName,callbacks));
				}
			}
		}
	}
	/**
	 * 修改SIM卡的蓝牙连接密码
	 * */
	public static void ChangeConnPWD(ConnLinsenter connLinsenter,Context context,String strCode) {
		// Same checks as modifySIMBluName, except that the password must be exactly 8 bytes, so
		// "1234567" reports "1". After any card reply the link is disconnected, not only on
		// success.
		if(simManager==null){
			connLinsenter.receiveSuccess("-3");
		}else{
			if(!simManager.bConn.isConnect){
				connLinsenter.receiveSuccess("-4");
			}else{
				byte [] mNewPWD=strCode.getBytes();
				if(mNewPWD.length!=8){
					connLinsenter.receiveSuccess("1");
				}else{
			    Timer timer = new Timer();
				final TimerTask timerTast=new TimerTask() {
				    	 public void run() {
					   		connLinsenter.receiveSuccess("-2");
				     	 } 
				     } ;
				timer.schedule(timerTast, 20000);
				ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
				callbacks.add(new BaseCallback() {
					@Override
					public void callback(String action, int index, String[] strRet) {				
						timerTast.cancel();	
						Log.i("msg", "ChangeConnPWD 1  ==  "+strRet[0]);
						if(strRet[0].equals("9000")){
							boolean isChangeSwitch=	simManager.bConn.verifyAPI.ChangeSwitch();
						   if(isChangeSwitch){
							   connLinsenter.receiveSuccess("0");
						   }else{
							   connLinsenter.receiveSuccess("-1");
						   }
						}else{
							connLinsenter.receiveSuccess("-1");
						}
						// Runs for success and failure alike, unlike modifySIMBluName, which
						// disconnects only on success.
						doTaskDisccon();
					}
				});
				simManager.doTask(
						simManager.ChangeConnPWD(context,mNewPWD,callbacks));
			}
		 }
       }
	}
	/**
	 * 获取命令指令的前两位 cla 和 ins
	 * */
	public static void getInsCla(ConnLinsenter connLinsenter,Context context) {
		// Reports "-3" or "-4" on the usual checks; on "9000" takes cla from the first byte and
		// ins from the second byte of the reply hex. For example "A0B2..." gives cla 0xA0 and ins
		// 0xB2. activationSimPhone and actiSimPhone use the stored values without fetching them
		// again.
		if(simManager==null){
			connLinsenter.receiveSuccess("-3");
		}else{
			if(!simManager.bConn.isConnect){
				connLinsenter.receiveSuccess("-4");
			}else{
		    ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
			callbacks.add(new BaseCallback() {
				@Override
				public void callback(String action, int index, String[] strRet) {
					if ("9000".equals(strRet[0])) {
						String result =strRet[1];
						byte cla=BLECommon.hexStringToBytes(result.substring(0, 2))[0];
						byte ins=BLECommon.hexStringToBytes(result.substring(2, 4))[0];
						CardSaveConfig.cla=cla;
						CardSaveConfig.ins=ins;
						Log.i("cla", BLECommon.bytesToHexString(new byte[]{cla}));
						Log.i("ins", BLECommon.bytesToHexString(new byte[]{ins}));						
						Log.i("msg", "getIns   cla=="+cla+" ins=="+ins);
						connLinsenter.receiveSuccess("0");
					} else {
						Log.i("msg", "未获取到cla和ins. ");
						connLinsenter.receiveSuccess("-1");
					}
				}
			});
			simManager.doTask(
					simManager.getClsAndIns(context, callbacks));
			
			}
		}
	}

	/**
	 * 向后台获取可开户的号码
	 * */
	public static void getPhone(ConnLinsenter connLinsenter,Context context,
			final String casimid,final String prodcode) {
		// Without a network it reports "-2". Otherwise the request runs on a new thread and the
		// raw reply body goes to the listener from that thread; an exception is only logged, so
		// nothing is reported.
		if (!isHttpConn(context)) {
			Log.i("msg", "无网");
			connLinsenter.receiveSuccess("-2");
		} else {
			new Thread() {
				public void run() {
					try {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("casimid", casimid);
						param.put("clientkey", BaseConfig.CLIENTKEY);
						param.put("prodcode", prodcode);//产品编号
				        Log.d("msg", param.toString());
						String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL+ "user/getnum", param);					
						connLinsenter.receiveSuccess(httpsContent);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("msg", "解析获取号码出现异常");
					}
				}
			}.start();
		}
	}
	/**
	 * 获取连连支付参数数据，
	 * casimid为SIM卡的casimid;callno为需要开户的号码
	 * */
	public static void getpayinfo(ConnLinsenter connLinsenter,Context context,final String casimid,final String callno) {
		// Reports "-2" without a network. Otherwise the server's reply for the casimid and callno
		// goes back unchanged from a background thread; a "-2" reply is passed on as "-2".
		if (!isHttpConn(context)) {
			Log.i("msg", "连接服务器失败, 请检查网络");
			connLinsenter.receiveSuccess("-2");
		} else {
			new Thread() {
				public void run() {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("clientkey", BaseConfig.CLIENTKEY);
						param.put("casimid", casimid);
						param.put("callno", callno);
						Log.d("request_prm", param.toString());
						String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL+ "user/getpayinfo", param);
						Log.d("msg", "获取连连支付数据== "+ httpsContent);						
						if("-2".equals(httpsContent)){
							connLinsenter.receiveSuccess("-2");
						}else{
							connLinsenter.receiveSuccess(httpsContent);
						}
				}
			}.start();
		}
	}
	 /**
     *开户(开户流程第一步)，
     * callno为需要开户号码
     *判断是否有重复的号码
     * */
    public static void openAccount(ConnLinsenter connLinsenter,Context context,String callno,String casimid){
		// First step of opening a number. After the "-3", "-4" and "-2" checks, "99" means the
		// card has not been read yet. "4" means no slot is free, or only slot 0 is free; for
		// example emptyIndexs [0] gives "4", while [0,5] goes on. "5" means callno is already on
		// the card. Otherwise getPhonedata fetches the number data.
		if(simManager==null){
			connLinsenter.receiveSuccess("-3");
		}else{
			if(!simManager.bConn.isConnect){
				connLinsenter.receiveSuccess("-4");
			}else{
				if (!isHttpConn(context)) {
					Log.i("msg", "连接服务器失败, 请检查网络并重新选择号码");
					connLinsenter.receiveSuccess("-2");
				}else{
					if(CardSaveConfig.phoneDatas==null||CardSaveConfig.emptyIndexs==null){
						connLinsenter.receiveSuccess("99");
					}else{
						if (CardSaveConfig.emptyIndexs.size()==0) {
							connLinsenter.receiveSuccess("4");
							Log.d("msg", "---------------该卡已经开通8个号码，无法再开通新号码>");
							return;
						}else{
							if(CardSaveConfig.emptyIndexs.size()==1){
								if(CardSaveConfig.emptyIndexs.get(0).intValue()==0){
									connLinsenter.receiveSuccess("4");
									Log.d("msg", "---------------该卡只剩系统号码可写，无法再开通新号码>");
									return;
								}
							}
						}
						  // The first entry is compared against a fixed label string instead of
						  // its stored number; later entries are compared by phone number.
						  if (CardSaveConfig.phoneDatas.size() > 0) {
							for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
								String phoneN = null;
								if (i == 0) {
									if (TextUtils.isEmpty(phoneN)) {
										phoneN = "系统默认号码";
									}
								} else {
									phoneN = CardSaveConfig.phoneDatas.get(i).getPhoneNumber();
								}
								if (callno.equals(phoneN)) {
									connLinsenter.receiveSuccess("5");
								    Log.i("msg", "phoneN == " + phoneN+ "    callno== " + callno);
									return;
								}
							}
						  }						 
						   getPhonedata(connLinsenter,context,casimid,callno);
						
					}
				}
			}
		}
	}

    private static void getPhonedata(ConnLinsenter connLinsenter,Context context,final String casimid,final String callno) {
		
		// Sends callno, casimid, CASIM_TYPY and PHONE_RANDOM, so pairing and getCardNo should have
		// filled the last two. A "000" result passes the phonedata field to openAccountSim; any
		// other parsed body is forwarded whole; a body that does not parse is only logged.
		if (!isHttpConn(context)) {
			Log.i("msg", "连接服务器失败, 请检查网络");
			connLinsenter.receiveSuccess("-2");
		} else {
			new Thread() {
				public void run() {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("callno", callno);
						param.put("clientkey", BaseConfig.CLIENTKEY);
						param.put("casimid", casimid);
						param.put("card_device_type", CASIM_TYPY);
					    param.put("card_random", PHONE_RANDOM);
						Log.d("request_prm", param.toString());
						String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL
								+ "user/getphonedata", param);						
						Log.d("msg", "号码数据是 == "+ httpsContent);					
						if("-2".equals(httpsContent)){
							connLinsenter.receiveSuccess("-2");
						}else{
						 JSONObject response;
							try {
								response = new JSONObject(httpsContent);
							   if (response != null) {
								JSONObject resultObject = response.optJSONObject("result");
							   if (resultObject != null && "000".equals(resultObject.optString("result_code"))) {
								   String phoneDataStr = response.optString("phonedata");
								   openAccountSim(connLinsenter,context,callno,phoneDataStr,casimid);
								   return;
								}else{
									connLinsenter.receiveSuccess(httpsContent);
								}							   
					        }
							} catch (JSONException e) {
								e.printStackTrace();
						   }	
						}
				}
			}.start();
			
		}
    }
    private static void openAccountSim(ConnLinsenter connLinsenter,Context context,String callno,String phoneDataStr,String casimid){
		// Decodes the base64 blob, whose byte 1 is the encryption type. Bytes 2–129 hold the
		// 128-byte cipher data and bytes 130–145 the 16-byte MD5; when the type is 1, bytes
		// 146–161 hold the UUID. The blob is written into the first free slot: cla and ins are
		// fetched first, and their callback queues the add-number task. A "9000" write goes on to
		// openAccountSure.
		if(simManager==null){
			connLinsenter.receiveSuccess("-3");
		}else{ 
			if(!simManager.bConn.isConnect){
				connLinsenter.receiveSuccess("-4");
			}else{
				// decodePhoneData returns null for a blob too short for these copies: under 146
				// bytes, or under 162 bytes when the type is 1.
				byte[] phoneDateByte = decodePhoneData(phoneDataStr);
				if (phoneDateByte == null) {
					connLinsenter.receiveSuccess("-1");
					return;
				}
				Log.i("总共的字节长度", phoneDateByte.length+"");
				/* 加密类型，为1时带UUID */
				 final byte encrypttype = phoneDateByte[1];
				
				/*字节长度为128，从下标2开始拷贝128个字节出来*/
				 /*数据体*/
				 final  byte[] phoneData = new byte[128];
				 System.arraycopy(phoneDateByte, 2, phoneData, 0, 128);
				
				/*字节长度为16，从下标130开始,拷贝16个字节出来，以便下面写入卡的时候需要用到*/
				/*32位MD5*/
				 final byte[] phonesdatamd5 = new byte[16];
				 System.arraycopy(phoneDateByte, 130, phonesdatamd5, 0, 16);
				
				/*字节长度为16，从下标146开始,拷贝16个字节出来，以便下面写入卡的时候需要用到*/
				 final byte[] mUUID = new byte[16];
				 // Without type 1 the UUID stays sixteen zero bytes.
				 if (encrypttype == 1) {
					System.arraycopy(phoneDateByte, 146, mUUID, 0, 16);
				 }
				ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
				callbacks.add(new BaseCallback() {
					@Override
					public void callback(String action, int index, String[] strRet) {
						// Only a written number goes on to openAccountSure; a refused write gives "-1".
						if ("9000".equals(strRet[0])) {
							openAccountSure(connLinsenter, context, callno, casimid);//开户确认
							Log.i("msg", "写入成功");
						} else {
							connLinsenter.receiveSuccess("-1");
						}
					}
				});
				
				
				ArrayList<BaseCallback> cb = new ArrayList<BaseCallback>();
				cb.add(new BaseCallback() {
					@Override
					public void callback(String action, int index, String[] strRet) {
						String result =strRet[1];
						byte cla=BLECommon.hexStringToBytes(result.substring(0, 2))[0];
						byte ins=BLECommon.hexStringToBytes(result.substring(2, 4))[0];
						CardSaveConfig.cla=cla;
						CardSaveConfig.ins=ins;
						// The first entry of emptyIndexs, as filled by readCASIMPhone or by
						// earlier deletions, is the slot that gets written.
						int wirteIndex= CardSaveConfig.emptyIndexs.get(0);
					    simManager.doTask(TaskFactory.getPhoneAddNumber(
					  simManager.bConn, context,CardSaveConfig.cla,CardSaveConfig.ins, wirteIndex, encrypttype,mUUID, phoneData, phonesdatamd5,
					  callbacks)
					  );
					}
				});
				simManager.doTask(
						 TaskFactory.getPhoneClsIns(simManager.bConn, context,cb)
				);
			}
		}
	}
    /**
     *开户确认 ((开户流程第二步))
     * */
    static void openAccountSure(ConnLinsenter connLinsenter,Context context,String callno,String casimid){
    	// Without a network, "3" is reported, as for a failed request.
    	if (!isHttpConn(context)) {
			Log.i("msg", "连接服务器失败, 开户确认失败");
			connLinsenter.receiveSuccess("3");
		}else{
			 // Posts user/create from a new thread. A "-2" reply reports "3"; a parsed body that
			 // has a "result" object is forwarded whole. A body without "result", or one that does
			 // not parse, reports nothing.
			 new Thread() {
				public void run(){
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("callno", callno);
					param.put("clientkey", BaseConfig.CLIENTKEY);
					param.put("casimid", casimid);
					Log.d("request_prm", param.toString());
					String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL+ "user/create", param);
					if("-2".equals(httpsContent)){
						connLinsenter.receiveSuccess("3");
						Log.d("msg", "请检查网络,开户确认失败");
					}else{
					Log.d("msg", "开户确认  httpsContent == "+ httpsContent);
					JSONObject response;
					try {
						response = new JSONObject(httpsContent);
					if (response != null) {
					 JSONObject resultObject = response.optJSONObject("result");
					if (resultObject != null) {
						connLinsenter.receiveSuccess(httpsContent);	
						return;
					}
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				  }
				}
    		 }.start();
		}
	}

    /**
     * 读取SIM卡所有的号码信息(一次性读取完)
     * 
     * 需要配对成功后才能调用这个方法!
     * */
    public static void readCASIMPhone(ConnLinsenter connLinsenter,Context context) {
		// Clears numberReturns and emptyIndexs, fetches cla and ins, then queues a read of all
		// slots with eight callbacks for slots 0 to 7 in list order. Each "9000" reply records the
		// raw hex with its slot, and any other reply marks the slot free. For example, if slots 0,
		// 1 and 4 answer, emptyIndexs ends as [2,3,5,6,7].
		mContext=context;
   	 if(simManager==null){
    		connLinsenter.receiveSuccess("-3");
    	}else{
    		if(!simManager.bConn.isConnect){
    			connLinsenter.receiveSuccess("-4");
    		}else{
    	// The lists are replaced, not cleared, so code still holding the old emptyIndexs list is
    	// not affected.
    	numberReturns = new ArrayList<NumberModel>();
    	CardSaveConfig.emptyIndexs = new ArrayList<Integer>();
    	isReadingNumber = true;
		ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 0;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(0);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 1;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(1);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 2;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(2);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 3;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(3);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 4;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(4);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 5;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(5);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 6;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(6);					
				}
			}
		});
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					NumberModel nm = new NumberModel();
					nm.number = strRet[1];
					nm.index = 7;
					numberReturns.add(nm);
				}else{				
					CardSaveConfig.emptyIndexs.add(7);					
				}
				/*最后一个号码位读完后统一解析*/
				initData(numberReturns,connLinsenter);
				// Parsing happens only in the callback for slot 7, so the results are complete
				// only if the manager runs the callbacks in list order.
				isReadingNumber = false;
			}
		});
		ArrayList<BaseCallback> cb = new ArrayList<BaseCallback>();
		cb.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				// A reply too short for the two substrings throws here; it is only logged, the
				// slot read never starts and the listener gets no result.
				try {
					String result =strRet[1];
					byte cla=BLECommon.hexStringToBytes(result.substring(0, 2))[0];
					byte ins=BLECommon.hexStringToBytes(result.substring(2, 4))[0];
					CardSaveConfig.cla=cla;
					CardSaveConfig.ins=ins;
					Log.i("cla", "cla == :" + BLECommon.bytesToHexString(new byte[]{cla}));
				    Log.i("ins", "ins == :" + BLECommon.bytesToHexString(new byte[]{ins}));
					simManager.doTask(
					simManager.getPhoneReadAll(mContext,cla,ins,callbacks));
				} catch (Exception e) {				
					e.printStackTrace();
				}
				
			}
		});
		simManager.doTask(
				TaskFactory.getPhoneClsIns(simManager.bConn, mContext,cb)
		);
    		}
		
    	}

	}
	/**
	 * 将获取到的号码数据对外公开
	 * */
    private static void initData(ArrayList<NumberModel> readResults,ConnLinsenter connLinsenter){
    	// Turns each raw slot record into a PhoneData. In the hex text, characters 0–1 are the
    	// card type and 2–3 the state; in bytes, 4–19 are the name field, 20–29 the ICCID and
    	// 30–37 the number. Any exception, such as a record shorter than 38 bytes, clears the list
    	// and reports "-5". An empty result reports "3", otherwise "1".
    	ArrayList<PhoneData> datas = new ArrayList<PhoneData>();
    	try {
    		for(int i=0;i<readResults.size();i++){
    			
    		    byte [] recvdata=BLECommon.hexStringToBytes(readResults.get(i).number);
    			
    			byte[] phones_name = new byte[16];
    			byte[] phones_iccid = new byte[10]; 
    			byte[] phones_number = new byte[8]; 
    			
    			//读取全字,获取号码名字,从下标4开始获取
    			System.arraycopy(recvdata, 4, phones_name, 0, 16);	
    			//读取全字,获取号码，从下标30开始获取
    			System.arraycopy(recvdata, 30,phones_number, 0, 8);
    			//读取全字,获取ICCID号码,从下标20开始获取
    			System.arraycopy(recvdata, 20,phones_iccid, 0, 10);
    			
    			String cardType = readResults.get(i).number.substring(0, 2);
    			String state = readResults.get(i).number.substring(2, 4);
    			// For example, number bytes 12 34 56 7F FF FF FF FF become "1234567" once the F
    			// padding is stripped below; the first entry keeps its padding.
    			String number = BLECommon.bytesToHexString(phones_number);
    			String name=BLECommon.bytesToHexString(phones_name);
    			String iccid=BLECommon.bytesToHexString(phones_iccid);
    			// The first name byte is the name length in bytes and the second selects its
    			// encoding.
    			int numLengt = (char)Integer.parseInt(name.substring(0, 2), 16);

    			if(i!=0){
    				number=  number.replaceAll("F", "");
    			}
    			// Encoding "00" with length 11 is turned back into text from the bytes. Encoding
    			// "80" with length 8 is read as four 16-bit code units through ascii2native. Any
    			// other combination keeps the name as hex.
    			String numCode=name.substring(2, 4);//编码
    			if(numCode.equals("00")){
    			 if(numLengt==11){
    					 int nameEnd=4+numLengt*2;			
    					 try {
    						byte[] bs=BLECommon.hexStringToBytes(name.substring(4, nameEnd));
						    name=BLECommon.bytesToString(bs);
						} catch (Exception e) {
							e.printStackTrace();
						}  
    			}
    			}else if(numCode.equals("80")){
    				if(numLengt==8){
    					 int nameEnd=4+numLengt*2;
    					 name=ascii2native(name.substring(4, nameEnd));    	 				
    				}
    			}
    			
    			// Strips the F padding from name and ICCID, so a name left as hex also loses its F
    			// digits.
    			name=name.replaceAll("F", "");
    			iccid=iccid.replaceAll("F", "");    			
    			PhoneData phoneData = new PhoneData(number, state, cardType, name,iccid,
    					numberReturns.get(i).index);
				datas.add(phoneData);
    		}
    	} catch (Exception e) {
    		// Discarding partial results means CardSaveConfig.phoneDatas keeps its previous value
    		// when a record fails.
    		datas.clear();
    		connLinsenter.receiveSuccess("-5");
    		return ;
    	}
    	
    	CardSaveConfig.phoneDatas = datas;
		Log.d("msg", "AllNumber:" + CardSaveConfig.phoneDatas.toString());
		if (CardSaveConfig.phoneDatas.size() == 0) {
			Log.i("msg", "该卡没有号码");
			connLinsenter.receiveSuccess("3");			
		}else{
			if(connLinsenter!=null){
				connLinsenter.receiveSuccess("1");
			}
		}
    }
    /**
     * Reads each group of four hex digits as one UTF-16 code unit. For example "00410042" gives
     * "AB"; trailing digits short of a full group are ignored, so "004100" gives "A". Non-hex
     * digits throw NumberFormatException.
     */
    public static String ascii2native(String ascii){
    	StringBuilder sb = new StringBuilder();
    	int i = 0;
    	int j = 0;
    	for (i=0;i<ascii.length()/4;i++) {
    		j = i * 4;
    		sb.append((char)(Integer.parseInt(ascii.substring(j, j + 4), 16)));
    	}
    	return sb.toString();
    	}
    /**
     * 激活SIM卡内号码
     * */
    public static void activationSimPhone(ConnLinsenter connLinsenter,
			final Context context, final String casimid, final String callno) {
    	// After the "-3", "-4" and "99" checks, resolves the slot: the system string picks slot 0,
    	// otherwise the first entry with a matching number gives its slot. "2" means that entry is
    	// already active (state "80") and "7" means no entry matched. The switch uses the cla and
    	// ins stored earlier.
    	if(simManager==null){
    		connLinsenter.receiveSuccess("-3");
    	}else{
    		if(!simManager.bConn.isConnect){
    			connLinsenter.receiveSuccess("-4");
    		}else{	
    			  if (CardSaveConfig.phoneDatas == null||CardSaveConfig.emptyIndexs==null){
    					connLinsenter.receiveSuccess("99");
    					return;
    			  }
    			  if(!(callno.equals(systemIndexPhone))){ // 非系统默认号码
    					 switchIndex  = -1;
    					for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
    					  if (callno.equals(CardSaveConfig.phoneDatas.get(i).getPhoneNumber())) { //传过来的号码在卡内
    					     switchIndex  = CardSaveConfig.phoneDatas.get(i).getIndex(); //开关点
    						if ("80".equals(CardSaveConfig.phoneDatas.get(i).getState())) { //判断是否已激活
    						  connLinsenter.receiveSuccess("2");
    						  return;
    					  }
    					   break;
    				      }	     
    				   }
    				}else{ //系统默认号码
    					switchIndex  = 0;
    				}
    			if (switchIndex  == -1) { //激活号码不存在于卡
    				connLinsenter.receiveSuccess("7");
    				return;
    			}
    			Log.d("msg", "switchIndex == " + switchIndex);
				ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
				callbacks.add(new BaseCallback() {
					@Override
					public void callback(String action, int index, String[] strRet) {							
						// On success the in-memory states are rewritten so that only the chosen
						// entry is "80" and every other entry is "00", matching the card without a
						// re-read.
						if ("9000".equals(strRet[0])) {
							Log.i("msg", "激活成功");
							if(systemIndexPhone.equals(callno)){
							   for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
								  if(i==0){
								     CardSaveConfig.phoneDatas.get(0).setState("80");
								  }else{
								     CardSaveConfig.phoneDatas.get(i).setState("00");
								  }
							   }							
							}else{
							    for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
									if (CardSaveConfig.phoneDatas.get(i).getPhoneNumber().equals(callno)) { // 传过来的号码
										  CardSaveConfig.phoneDatas.get(i).setState("80");
									 } else {
										  CardSaveConfig.phoneDatas.get(i).setState("00");
									}
								 }
							 }
							// The server is told in the background and "0" is reported at once,
							// without waiting for the server reply.
							switchHttpNum(context,casimid,callno);
							connLinsenter.receiveSuccess("0");
			               	Log.d("msg", "卡内激活号码成功"); 
			               	// Only non-system numbers have their switch recorded in the local
			               	// database, which gethttpsContent later reads as switchdate.
			               	if(switchIndex==0){
			               	 Log.d("msg", "激活的是系统号码，激活时间无需保存至数据库");
			               	}else{
			               	 SySQLiteUlit liteUlit=new SySQLiteUlit(context);
			           		 liteUlit.switchPhoneUtil(callno);
			           		 liteUlit.cloaseDB();			               	 
			               	}
						}else{
							connLinsenter.receiveSuccess("-1");
							Log.i("msg", "卡内激活失败");
						}
					}
				});
				simManager.doTask(
						simManager.getPhoneChangeAppoint(context,CardSaveConfig.cla,CardSaveConfig.ins, casimid,switchIndex, callbacks));
    		  }
    		
    	   }
	   }
        /**
         * Runs on its own thread; the reply is only logged and a failure is logged without
         * reaching any listener.
         */
        private static void switchHttpNum(final Context context,final String casimid,final String callno){
		new Thread() {
			public void run() {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("casimid", casimid);
					param.put("clientkey",BaseConfig.CLIENTKEY);
					param.put("callno", callno);
					 Log.d("msg", param.toString());
					String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL
							+"user/switchnum", param);
					Log.d("msg", httpsContent);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("msg",
							"开内激活成功;后台同步失败，请检查网络;请重启手机以启用号码！");
				}
			}
		}.start();   	
	}
        /**
         * 获取cardno 和随机数
         * */
		public static void getCardNo(ConnLinsenter connLinsenter,Context context) {
		    // Queues one task with two callbacks. The first stores the card number; a non-"9000"
		    // reply reports "-1" and stops the task. The second stores the random value as
		    // PHONE_RANDOM and reports the card number string itself as the success result, not a
		    // code.
		    if(simManager==null){
		    		connLinsenter.receiveSuccess("-3");
		    }else{
		    	  if(!simManager.bConn.isConnect){
		    			connLinsenter.receiveSuccess("-4");
		    	    }else{
		    	    	ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
		    	    	callbacks.add(new BaseCallback() {
		    				@Override
		    				public void callback(String action, int index, String[] strRet) {
		    					if ("9000".equals(strRet[0])) {
		    						cardNo = strRet[1];
					            } else {
						     connLinsenter.receiveSuccess("-1");
						     simManager.stopTask();
					}
			    		}
		    	    	});
		    	    	callbacks.add(new BaseCallback() {
					@Override
					public void callback(String action, int index, String[] strRet) {
						if ("9000".equals(strRet[0])) {
							PHONE_RANDOM = strRet[1];
							Log.i("msg", "------------随机数是：" + PHONE_RANDOM);
							 connLinsenter.receiveSuccess(cardNo); 
							}else{
						 connLinsenter.receiveSuccess("-1");
						}
					}	
		    	    });
		    	   simManager.doTask(simManager.getCardIdAndRandom(context,callbacks));	
					
		    	}
		   }
	}
	/***
	 * 删除号码
	 * 先网络后卡内;
	 * */
	public static void deletePhone(ConnLinsenter connLinsenter,Context context,String callno,String casimid) {
		// Deletes on the server first, then on the card. A number that is active reports "2", one
		// in slot 0 reports "6", and one not on the card reports "7"; an unread card reports "99".
		// After a "000" server result, cla and ins are fetched and the slot is deleted. A card
		// reply of "9000" frees the slot and reports "0", "6D11" reports "2", and anything else
		// reports "4".
		if(simManager==null){
    		connLinsenter.receiveSuccess("-3");
    	}else{
    		if(!simManager.bConn.isConnect){
    			connLinsenter.receiveSuccess("-4");
    		}else{    			 
       	 if (!isHttpConn(context)) {
       		 Log.i("msg", "连接服务器失败, 请检查网络");
				connLinsenter.receiveSuccess("-2");
       	 } else {
       		 if (CardSaveConfig.phoneDatas != null) {
       		  indexDele = -1;
			  for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
				 if (callno.equals(CardSaveConfig.phoneDatas.get(i).getPhoneNumber())) {
					 indexDele= CardSaveConfig.phoneDatas.get(i).getIndex();
					 // The break below stops at the first matching entry, so when a number appears
					 // twice only its first slot is considered.
					 if ("80".equals(CardSaveConfig.phoneDatas.get(i).getState())) {
						 connLinsenter.receiveSuccess("2");
						 return;
					 }else if (indexDele == 0) {
						 connLinsenter.receiveSuccess("6");
						return;
					}
					break;
			     }
	          }
			  if (indexDele == -1) { // 删除号码不存在于卡
				connLinsenter.receiveSuccess("7");
				return;
			 }
			Log.i("msg", "indexDele == " + indexDele);
				new Thread() {
				public void run() {
					super.run();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("callno", callno);
					param.put("clientkey", BaseConfig.CLIENTKEY);
					param.put("casimid", casimid);
					Log.d("msg", param.toString());
					String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL+ "user/delete", param);
					Log.d("msg", "获取删除号码返回 == "+ httpsContent);
					if(httpsContent.equals("-2")){
						connLinsenter.receiveSuccess("-2");
					}else{
					try {
						JSONObject response = new JSONObject(httpsContent);
						if (response != null) {
							JSONObject resultObject = response.optJSONObject("result");
							// Any server result other than "000" is forwarded as the whole body
							// and the card is left unchanged.
							if (resultObject != null && "000".equals(resultObject.optString("result_code"))) {
								     Log.d("msg", "网络删除成功 ");
								    ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
									 callbacks.add(new BaseCallback() {
										@Override
										public void callback(String action, int index, String[] strRet) {
										if ("9000".equals(strRet[0])) {
										// The slot becomes free again only after the card
										// confirms, so openAccount and sync can write to it later.
										CardSaveConfig.emptyIndexs.add(indexDele);// 该增加索引的是在成功回调调用
										for (int p = 0; p < CardSaveConfig.phoneDatas.size(); p++) {
											if (CardSaveConfig.phoneDatas.get(p).getIndex() == indexDele) {
												CardSaveConfig.phoneDatas.remove(p);
											}
										}
				                        // The number's local switch record is removed too, so a
				                        // later sync no longer sends a switchdate for it.
				                        SySQLiteUlit liteUlit=new SySQLiteUlit(context);
				                        liteUlit.deleteSqlCall(context, callno);
				                        liteUlit.querySqlCall();
				                        liteUlit.cloaseDB();
				                        connLinsenter.receiveSuccess("0");
										}else if("6D11".equals(strRet[0])){
										connLinsenter.receiveSuccess("2");
										}else{
										connLinsenter.receiveSuccess("4");
										Log.i("msg", "删除号码失败,错误代码"+ strRet[0]);
										}
									}
								});
								ArrayList<BaseCallback> cb = new ArrayList<BaseCallback>();
								 cb.add(new BaseCallback() {
									 @Override
									 public void callback(String action,int index,
										String[] strRet) {
								       String result = strRet[1];
								       byte cla = BLECommon.hexStringToBytes(result .substring(0, 2))[0];
								       byte ins = BLECommon.hexStringToBytes(result .substring(2, 4))[0];
										CardSaveConfig.cla=cla;
										CardSaveConfig.ins=ins;
								       simManager.doTask(simManager.getPhoneDelAppoint(
										 context,cla,ins,casimid,indexDele, callbacks));
									}
								});
								simManager.doTask(
										TaskFactory.getPhoneClsIns( simManager.bConn, context, cb));
							 }else{
								 // The server deletion failed or was refused, so the card entry is
								 // kept.
								 connLinsenter.receiveSuccess(httpsContent);
							 }
					 	 }
					  } catch (JSONException e) {
							e.printStackTrace();

				    	}
				    }
				}
			}.start();
       	   }else{
    		connLinsenter.receiveSuccess("99");
    	  } } } }
	}
	/**
	 * 删除号码 只删除网络(删除卡内号码用另一个方法)
	 * */
	public static void deleteHttpPhone(ConnLinsenter connLinsenter,Context context,final String callno,final String casimid) {
		// Server-only deletion: reports "-2" without a network or on a "-2" reply; a parsed body
		// with a "result" object is forwarded whole. Anything else reports nothing, and card state
		// and local lists are untouched.
		if (!isHttpConn(context)) {
			Log.i("msg", "连接服务器失败, 请检查网络");			
			connLinsenter.receiveSuccess("-2");
			return;
		}
		new Thread() {
			public void run() {
				super.run();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("callno", callno);
				param.put("clientkey", BaseConfig.CLIENTKEY);
				param.put("casimid", casimid);
				Log.d("msg", param.toString());
				String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL+ "user/delete", param);				
					if(httpsContent.equals("-2")){
						connLinsenter.receiveSuccess("-2");
					}else{
				try {
					JSONObject response = new JSONObject(httpsContent);
					if (response != null) {
						JSONObject resultObject = response.optJSONObject("result");
						if (resultObject != null) {
						  connLinsenter.receiveSuccess(httpsContent);
						}
				    }
				   } catch (JSONException e) {
						e.printStackTrace();
				 }
                }				   
			}
		}.start();
	}
    /**
         * 只删除sim卡内号码;
         * */
      public static void deleteSimPhone(ConnLinsenter connLinsenter,Context context,String cardid,String callno) {
    	  // Card-only deletion with the same lookup codes as deletePhone ("2", "6", "7", "99").
    	  // cardid is passed to the delete command, and a card failure other than "6D11" reports
    	  // "3" here instead of "4".
    	  if(simManager==null){
      		connLinsenter.receiveSuccess("-3");
      	}else{
      		if(!simManager.bConn.isConnect){
      			connLinsenter.receiveSuccess("-4");
      		}else{
      			if (CardSaveConfig.phoneDatas != null) {
      				deleSimIndex = -1;
  					for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
  						if (callno.equals(CardSaveConfig.phoneDatas.get(i)
  								.getPhoneNumber())) {
  							deleSimIndex = CardSaveConfig.phoneDatas.get(i).getIndex();
  							if ("80".equals(CardSaveConfig.phoneDatas.get(i).getState())) {
  								connLinsenter.receiveSuccess("2");
  								return;
  							} else if (deleSimIndex== 0) {
  								connLinsenter.receiveSuccess("6");
  								return;
  							}
  							break;
  						}
  					}
  					if (deleSimIndex == -1) { // 删除号码不存在于卡
  						connLinsenter.receiveSuccess("7");
  						return;
  					}
  					Log.i("msg", "deleSimIndex == " + deleSimIndex);
      				ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
        			 callbacks.add(new BaseCallback() {
        				@Override
						public void callback(String action, int index, String[] strRet) {
        				 if ("9000".equals(strRet[0])) {
							CardSaveConfig.emptyIndexs.add(deleSimIndex);// 该增加索引的是在成功回调调用
        	                for (int p = 0; p < CardSaveConfig.phoneDatas.size(); p++) {
        	                	if (CardSaveConfig.phoneDatas.get(p).getIndex() == deleSimIndex) {
        	                		CardSaveConfig.phoneDatas.remove(p);
        	                	}
        	                }
        	                // The database helper is opened with mContext, which is set only by
        	                // readCASIMPhone.
        	                SySQLiteUlit liteUlit=new SySQLiteUlit(mContext);
					        liteUlit.deleteSqlCall(context, callno);
					        liteUlit.cloaseDB();
						    Log.i("msg", "只删除sim卡内号码 成功 "); 
						    connLinsenter.receiveSuccess("0");
						 }else if("6D11".equals(strRet[0])){
						    connLinsenter.receiveSuccess("2");
						 }else{
						    connLinsenter.receiveSuccess("3");
					       Log.i("msg", "删除号码失败,错误代码"+ strRet[0]);							
						 }
					  }
				    });	
      		    ArrayList<BaseCallback> cb = new ArrayList<BaseCallback>();
      			 cb.add(new BaseCallback() {
      				@Override
      				public void callback(String action, int index, String[] strRet) {									
    					String result = strRet[1];
				        byte cla = BLECommon.hexStringToBytes(result .substring(0, 2))[0];
				        byte ins = BLECommon.hexStringToBytes(result .substring(2, 4))[0];
						CardSaveConfig.cla=cla;
						CardSaveConfig.ins=ins;
				        simManager.doTask(simManager.getPhoneDelAppoint(context,cla,ins,cardid,deleSimIndex, callbacks));
      				}
      			});
      	     simManager.doTask(TaskFactory.getPhoneClsIns( simManager.bConn, context, cb));
          }else {
		      connLinsenter.receiveSuccess("99");
         }				
      }
   }
 }

	/*
     * 同步所有号码
     * */
    static ConnLinsenter syAllConnLinsenter;
    /**
     * Created when the class is initialized, so it uses the looper of the thread that first loads
     * this class; message 1 is the last step of a sync.
     */
    static Handler syHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    // 卡内号码增删完成后重新读取卡内号码
		    if(msg.what==1){
		     // SyncResultListener turns the read result into the final sync code for
		     // syAllConnLinsenter.
		     readCASIMPhone(new SyncResultListener(), syContxt);
		    }
		}
	};
/**
 * 同步号码
 * **/
    public static void synAllnum(ConnLinsenter connLinsenter,
			final Context context, final String casimid) {
		// Resets the sync lists and flag, checks for a manager ("-3"), a connection ("-4"), a read
		// card ("99") and a network ("-2"), then posts the card's numbers from a new thread. A
		// "000" reply with both lists empty reports "0", "017" reports "0", and other results
		// forward the body. Any exception, including a missing list field, reports "4".
		syAllConnLinsenter = connLinsenter;
		syContxt = context;
		syCasimid = casimid;
		syClientkey = BaseConfig.CLIENTKEY;
		hasActiveNum=false;
		addList.clear();
		deltList.clear();
		batchCreatetList.clear();
		if (simManager == null) {
			syAllConnLinsenter.receiveSuccess("-3");
		} else if (!simManager.bConn.isConnect) {
			syAllConnLinsenter.receiveSuccess("-4");
		} else if (CardSaveConfig.phoneDatas == null) {
			syAllConnLinsenter.receiveSuccess("99");
		} else if (!isHttpConn(context)) {
			Log.i("msg", "连接服务器失败, 请检查网络");
			syAllConnLinsenter.receiveSuccess("-2");
		}else{
			new Thread() {
				public void run() {
					try {
						JSONObject data;
						// Blocks on the HTTP call, which is why the whole reconciliation runs off
						// the main thread.
						String httpsContent = gethttpsContent(syContxt,syClientkey,syCasimid);
						if("-2".equals(httpsContent)){
							Log.i("msg", "连接服务器失败, 请检查网络");
							syAllConnLinsenter.receiveSuccess("-2");
						}else{
							data = new JSONObject(httpsContent);
							if (data != null) {
								JSONObject result = data.getJSONObject("result");
								if (result != null) {
									String result_code = result.getString("result_code");
									if ("000".equals(result_code)) {
										JSONArray delno_list = data.getJSONArray("delno_list");
										JSONArray addno_list = data.getJSONArray("addno_list");
                                        if (delno_list != null && addno_list != null) {
											if (delno_list.length() == 0 && addno_list.length() == 0) {
												syAllConnLinsenter.receiveSuccess("0");
											} else {
												if (delno_list.length() > 0) {
													ArrayList<String> deList = new ArrayList<String>();
													for (int dd = 0; dd < delno_list.length(); dd++) {
														deList.add(delno_list.getString(dd));
													}
													sureNeedDeleSyList(
															syAllConnLinsenter,
															syContxt, syCasimid,
															deList);
													// Numbers that the card does not hold are not deleted; when none is left, the
													// additions go on as on the add-only path below.
													if (deltList.size() > 0) {
														// In this branch addList is written into the freed
														// slots once the deletions end (deleSySimNum), then the
														// card is read again. Numbers already on the card still
														// reach batchCreatetList.
														sureNeedAddSyList(addno_list);
														// The deletion path needs more than one card entry
														// and no more deletions than non-system entries. For
														// example, 3 entries and 2 deletions go on (2 ≤ 2),
														// while 3 deletions report "4".
														if (CardSaveConfig.phoneDatas.size() != 1 && delno_list.length() <= CardSaveConfig.phoneDatas.size() - 1) {
															deleSySimNum(syContxt, syCasimid);
															return;
														}
														syAllConnLinsenter.receiveSuccess("4");
														return;
													}
												}
												sureNeedAddSyList(addno_list);
												// Add-only path: every addition needs its own free
												// slot. No free slots, or fewer slots than
												// additions, gives "4". With nothing to write (the
												// numbers are on the card already), the card is read again.
												if (addList.size() == 0) {
													syHandler.sendEmptyMessage(1);// 同步完成
												} else if (CardSaveConfig.emptyIndexs.size() == 0) {
													/*
													 * 卡号码已经全部占用掉，防止信息表 传多了
													 */
													Log.w("msg","卡内还有 "+  CardSaveConfig.emptyIndexs.size() + " 个空位");
													syAllConnLinsenter.receiveSuccess("4");
												}else if(CardSaveConfig.emptyIndexs.size()<addList.size()){
													Log.w("msg","卡内还有 "+  CardSaveConfig.emptyIndexs.size() + " 个空位,需要增加的号码却有 "+addList.size()+" 个");
													syAllConnLinsenter.receiveSuccess("4");
												}else {
													Log.i("msg", "只有号码需要添加，没有号码需要删除");
													addSySimNum(syContxt);
											   }
											}
                                        }else{
									     Log.i("msg", " delno_list == null || addno_list == null ");
									     syAllConnLinsenter.receiveSuccess("4");
									    }
								}else if("017".equals(result_code)){
									syAllConnLinsenter.receiveSuccess("0");
								}else{
									syAllConnLinsenter.receiveSuccess(httpsContent);
								}						
							 }
						  }
						}
					} catch (Exception e) {
						Log.i("msg", "同步解析出现异常");
						syAllConnLinsenter.receiveSuccess("4");
					}

				}
			}.start();
		}
	}
    /**
     * Builds the number list for the sync request from every card entry after the first. Each
     * entry becomes {"callno":...,"switchdate":...,"active":...}, where active is true only for
     * state "80". With one extra number the text is
     * {"callno":"123","switchdate":"","active":false}; with one entry or none, an empty string is
     * sent.
     */
    private static String gethttpsContent(Context context,String clientkey, String casimid) {
		StringBuilder callnoSB = new StringBuilder("");
		// 获取数据库号码激活时间集合
		SySQLiteUlit liteUlit = new SySQLiteUlit(context);
		ArrayList<HashMap<String, String>> queryList = liteUlit.querySqlCall();
		liteUlit.cloaseDB();
		if (CardSaveConfig.phoneDatas.size() > 1) {
			for (int t = 0; t < CardSaveConfig.phoneDatas.size() - 1; t++) {
				// 卡内除系统号码外的号码-数据库-使用状态
				PhoneData phoneData = CardSaveConfig.phoneDatas.get(t + 1);
				String phNumber = phoneData.getPhoneNumber();
				String state = phoneData.getState();
				String switchdate = "";
				// When several database rows match, the last one sets switchdate; with no match it
				// stays "".
				for (int r = 0; r < queryList.size(); r++) {
					HashMap<String, String> hm = queryList.get(r);
					if (hm.get("callno").equals(phNumber)) {
						switchdate = hm.get("switchdate");
					}
				}
				boolean active = false;
				if ("80".equals(state)) { // CHOSEN
					active = true;
				}
				callnoSB.append("{\"callno\":\"" + phNumber + "\",\"switchdate\":\""
								+ switchdate + "\",\"active\":" + active + "},");
			}
			// Drops the trailing comma left by the last object.
			callnoSB.deleteCharAt(callnoSB.length() - 1);
		}
		// Also sends PHONE_RANDOM and CASIM_TYPY, so these come from the latest getCardNo and
		// pairing.
		String httpsContent = HttpUtils.postSyPhone(BaseConfig.AUTH_URL+ "user/synallnum", clientkey, casimid,
						PHONE_RANDOM, CASIM_TYPY, callnoSB.toString());
		Log.i("msg", "同步所有号码 data == : " + httpsContent);
		return httpsContent;

	}
    /**
     *激活SIM卡系统初始号码
     *
     */
  static void actiSimPhone(ConnLinsenter connLinsenter, final Context context,String casimid,String clientkey) {
		
  	// Activates slot 0 using the cla and ins already stored; reports "0" on "9000" and "-1"
  	// otherwise. In-memory states are not updated here.
  	if(simManager==null){
  		connLinsenter.receiveSuccess("-3");
  	}else{
  		if(!simManager.bConn.isConnect){
  			connLinsenter.receiveSuccess("-4");
  		}else{
		ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
		callbacks.add(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
				if ("9000".equals(strRet[0])) {
					connLinsenter.receiveSuccess("0");
	               	Log.d("msg", "系统初始号码激活成功"); 
				}else{
					connLinsenter.receiveSuccess("-1");
					Log.i("msg", "系统初始号码激活失败");
				}
			}
		});
		simManager.doTask(
			simManager.getPhoneChangeAppoint(context,
				 CardSaveConfig.cla,
			     CardSaveConfig.ins, casimid,
				 0,callbacks));
  		  }
  		}
}
    /**
     *卡内需要删除的号码
     *
     */
    private static void sureNeedDeleSyList(ConnLinsenter connLinsenter,final Context context,
     String cardid, ArrayList<String> callnoList) {
	  // Keeps only server deletions that match a card entry, taking the first match and its slot
	  // index, so deltList can be empty even when the server listed numbers.
	  for (int del = 0; del < callnoList.size(); del++) {//需要删除的号码
		String dePhone = callnoList.get(del);// 需要删除
		for (int ca = 0; ca < CardSaveConfig.phoneDatas.size(); ca++) {
			PhoneData phoneData = CardSaveConfig.phoneDatas.get(ca);
			if (dePhone.equals(phoneData.getPhoneNumber())) {
				int index = phoneData.getIndex();
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("callno",dePhone);
				hm.put("index", index + "");
				deltList.add(hm);
				break;
		    }
		 }
      }
	  if (deltList.size() == 0) {
		   Log.i("msg", "没有可以删除的号码！");
     }
	}
    /**
     *卡内需要增加的号码
     *
     */
    private static void sureNeedAddSyList(JSONArray addno_list){
		// For each server addition, a number already on the card goes to batchCreatetList once for
		// every matching entry, and any other number goes to addList with its phonedata. An item
		// without callno or phonedata throws and stops the loop, keeping the items already
		// handled.
		try {
			if (addno_list.length() > 0) {
				for(int ad = 0; ad < addno_list.length(); ad++) {
					HashMap<String, String> hm = new HashMap<String, String>();
					JSONObject itemAdd = addno_list.getJSONObject(ad);
					String callNo = itemAdd.getString("callno");
					String phonedata = itemAdd.getString("phonedata");
					boolean isHave = false;
					for (int ca = 0; ca < CardSaveConfig.phoneDatas.size(); ca++) {
						PhoneData phoneData = CardSaveConfig.phoneDatas.get(ca);
						if (callNo.equals(phoneData.getPhoneNumber())) {
							isHave = true;
							batchCreatetList.add(callNo);
						}
					}
					if (!isHave) {
					    hm.put("callno", callNo);
					    hm.put("phonedata", phonedata);
					    addList.add(hm);
					}
				 }
			  }
		     } catch (Exception e) {
				e.printStackTrace();
            }
    	
    }
    
    /**删除卡内号码**/
   static void deleSySimNum(final Context context,final String cardid) {
  	   if(simManager==null){
   		syAllConnLinsenter.receiveSuccess("-3");
   	  }else{
   		if(!simManager.bConn.isConnect){
   			syAllConnLinsenter.receiveSuccess("-4");
   		}else{
   		   	// Queues one callback per deltList entry, in the same order as the slot array sent to
   		   	// the card. "9000" removes the local record, frees the slot and drops the entry.
   		   	// "6D11" sets hasActiveNum and keeps the entry. Any other failure drops the entry.
   		   	ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
			for (int i = 0; i < deltList.size(); i++) {
				 final HashMap<String, String> hm = deltList.get(i);
				 final String callno = hm.get("callno");
				 final String indexStr = hm.get("index");
				 callbacks.add(new BaseCallback() {
					@Override
					public void callback (String action,int index,String[] strRet) {
				       if ("9000".equals(strRet[0])) {
						Log.i("msg", "删除号码"+ callno + "成功");
						SySQLiteUlit liteUlit=new SySQLiteUlit(mContext);
				        liteUlit.deleteSqlCall(context, callno);
				        liteUlit.cloaseDB();
				        CardSaveConfig.emptyIndexs.add(Integer.parseInt(indexStr));// 该增加索引的是在成功回调调用
				        deltList.remove(hm);
					  } else {
						Log.i("msg", "删除号码"+ callno+ "失败,错误代码" + strRet[0]);
						if ("6D11".equals(strRet[0])) {
						Log.i("msg","请切换正在使用的号码："+callno);
						hasActiveNum = true;
					   }else{
						deltList.remove(hm);
						Log.i("msg","删除号码失败,错误代码："+ strRet[0]);
					   } }
					   // The additions (then the re-read) start when every entry is settled, or
					   // when only the entry refused as active ("6D11") remains. For example, with 3
					   // entries where the second is active: sizes go 2, 2 (flag set), 1, and they start.
					   if (deltList.size() == 0 || hasActiveNum&&deltList.size() == 1) {
							if (addList.size() == 0) {
								syHandler.sendEmptyMessage(1);// 同步完成
							} else if (CardSaveConfig.emptyIndexs.size() < addList.size()) {
								syAllConnLinsenter.receiveSuccess("4");
							} else {
								addSySimNum(context);
							}
					   }
				}
			  });
			}
			
			ArrayList<BaseCallback> cb = new ArrayList<BaseCallback>();
			cb.add(new BaseCallback() {
				@Override
				public void callback(String action, int index, String[] strRet) {	
					String result = strRet[1];
					byte cla = BLECommon.hexStringToBytes(result .substring(0, 2))[0];
					byte ins = BLECommon.hexStringToBytes(result .substring(2, 4))[0];
					CardSaveConfig.cla=cla;
				    CardSaveConfig.ins=ins;
					// The slot array is taken from deltList when cla and ins arrive, in list
					// order, so it lines up with the callbacks built above.
					int[] indexList = new int[deltList.size()];
				   for (int ii = 0; ii < deltList.size(); ii++) {
				     indexList[ii] = Integer.parseInt(deltList.get(ii)
				    		.get("index"));
				   }
				   simManager.doTask(simManager.getDeleMoreAppoint(
				    	syContxt, cla,ins, syCasimid, indexList, callbacks));
				}
			});
			simManager.doTask(
							 TaskFactory.getPhoneClsIns(simManager.bConn, context, cb));
           }
   		}
  }
    
	 /**
	  * Writes every addList entry in one batch task after fetching cla and ins. The n-th addition
	  * goes to the n-th free slot, so emptyIndexs [3,6] with two additions writes slots 3 and 6;
	  * callers check that there are enough free slots. A blob that fails decodePhoneData reports
	  * "4" before anything is written.
	  */
	 static void addSySimNum(final Context context) {
		if(simManager==null){
			syAllConnLinsenter.receiveSuccess("-3");
		}else{
			if(!simManager.bConn.isConnect){
				syAllConnLinsenter.receiveSuccess("-4");
			}else{
		ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
		ArrayList<HashMap<String, byte[]>> arr = new ArrayList<HashMap<String, byte[]>>();
		for (byte i = 0; i < addList.size(); i++) {
			final HashMap<String, String> hm = addList.get(i);
			String phoneDataStr = hm.get("phonedata");
			byte[] phoneDateByte = decodePhoneData(phoneDataStr);
			if (phoneDateByte == null) {
				syAllConnLinsenter.receiveSuccess("4");
				return;
			}
			Log.i("总共的字节长度", phoneDateByte.length + "");
			/*
			 * 加密类型，为1时带UUID
			 */
			final byte encrypttype = phoneDateByte[1];
			/*
			 * 字节长度为128，从下标2开始拷贝128个字节出来
			 */
			/* 数据体 */
			final byte[] phoneData = new byte[128];
			System.arraycopy(phoneDateByte, 2, phoneData, 0, 128);
			/*
			 * 字节长度为16，从下标130开始,拷贝16个字节出来， 以便下面写入卡的时候需要用到
			 */
			/* 32位MD5 */
			final byte[] phonesdatamd5 = new byte[16];
			System.arraycopy(phoneDateByte, 130, phonesdatamd5, 0, 16);
			/*
			 * 字节长度为16，从下标146开始,拷贝16个字节出来， 以便下面写入卡的时候需要用到
			 */
			final byte[] mUUID = new byte[16];
			if (encrypttype == 1) {
				System.arraycopy(phoneDateByte, 146, mUUID, 0, 16);
			}
			HashMap<String, byte[]> hb = new HashMap<String, byte[]>();
			hb.put("type", new byte[] { encrypttype });
			// The slot number is narrowed to one byte for the record map.
			int write = CardSaveConfig.emptyIndexs.get(i);
			hb.put("index", new byte[] { (byte) write });
			hb.put("uuid", mUUID);
			hb.put("phonescipherdata", phoneData);
			hb.put("phonesdatamd5", phonesdatamd5);
			arr.add(hb);

			// Each callback handles one record; success adds its number to batchCreatetList, and
			// failure only logs.
			callbacks.add(new BaseCallback() {
				@Override
				public void callback(String action, int index, String[] strRet) {
					if ("9000".equals(strRet[0])) {
						Log.d("msg", "---------------卡内新增号码成功>");
						batchCreatetList.add(hm.get("callno"));
					} else {
						Log.d("msg", "---------------卡内新增号码失败>"+strRet[1]);
					 }
					 // The entry is removed after both success and failure, so the last reply
					 // empties addList and starts the re-read.
					 addList.remove(hm);
					 Log.i("msg","号码"+hm.get("callno")+"\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u88ab\u79fb\u9664");
					 if (addList.size() == 0) {
						 syHandler.sendEmptyMessage(1); // 同步完成
					     Log.i("msg","\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u5199\u5165\u53f7\u7801\u5b8c\u6210\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
					  }
                    }
				});
			}
            ArrayList<BaseCallback> cb = new ArrayList<BaseCallback>();
			cb.add(new BaseCallback() {
			  @Override
			  public void callback(String action, int index,String[] strRet) {
				  String result = strRet[1];
				  byte cla = BLECommon.hexStringToBytes(result .substring(0, 2))[0];
				  byte ins = BLECommon.hexStringToBytes(result .substring(2, 4))[0];
				  CardSaveConfig.cla=cla;
				  CardSaveConfig.ins=ins;
				  simManager.doTask(TaskFactory.getPhoneAddNumberAll(
						  simManager.bConn, context,CardSaveConfig.cla,CardSaveConfig.ins, arr, callbacks));	
				  }
		       });
			   simManager.doTask(
					TaskFactory.getPhoneClsIns(simManager.bConn, context, cb));
			}
		  }
		
		}
	/**
	 * Called by SyncResultListener after a successful re-read. Without a network it just clears
	 * batchCreatetList. Otherwise it posts the numbers joined by commas, for example "111,222",
	 * and only logs the outcome.
	 */
	static void getbatchCreate() {
		  Log.i("msg","批量开户 .........");
		  if (!isHttpConn(syContxt)) {
 		    Log.i("msg", "连接服务器失败, 请检查网络");
 		    batchCreatetList.clear();
	      }else{
			new Thread() {
				public void run() {
					StringBuilder sbCallList = new StringBuilder("");
					for (String callno : batchCreatetList) {
						 sbCallList.append(callno + ",");
					}
					// The listener calls this only with a non-empty list, so there is a trailing
					// comma to drop here.
					sbCallList.deleteCharAt(sbCallList.length() - 1);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("clientkey", BaseConfig.CLIENTKEY);
					param.put("casimid",syCasimid);
					param.put("callno_list", sbCallList.toString());
					Log.d("request_prm", param.toString());
					String httpsContent = HttpUtils.post(BaseConfig.AUTH_URL+ "user/batch_create", param);
					Log.d("msg", "批量开户返回 == "+ httpsContent);
					 if("-2".equals(httpsContent)){
						 Log.i("msg", "连接服务器失败, 请检查网络");
					 }else{
					JSONObject response;
					try {
						response = new JSONObject(httpsContent);
					 if (response != null) {
					  JSONObject resultObject = response.optJSONObject("result");
					  if (resultObject != null && "000".equals(resultObject.optString("result_code"))) {
						  Log.i("msg", "批量开户成功");
				        } else {
					      Log.i("msg", "批量开户失败" + (resultObject != null ? resultObject.optString("result_memo") : ""));
					   }
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
				   }	
				}
			}
		}.start();
        }
	}




	
	/**
	 * Returns null for a null string, invalid base64 or a blob too short for the fields callers
	 * copy. At least 146 bytes are needed, or 162 when byte 1 is 1; for example, 150 bytes with
	 * type 1 give null. Because of the length check first, data[1] is read only when it exists.
	 */
	private static byte[] decodePhoneData(String phoneDataStr) {
		if (phoneDataStr == null) {
			return null;
		}
		byte[] data;
		try {
			data = Base64.decode(phoneDataStr.getBytes(), Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (data == null || data.length < 146 || (data[1] == 1 && data.length < 162)) {
			return null;
		}
		return data;
	}

	public static String parTimeStamp(long timeStap){
       // Used only in log lines; "hh" is the 12-hour clock with no AM/PM marker, and SSS adds
       // milliseconds.
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd hh:mm:ss SSS");
       return  simpleDateFormat.format(new Date(timeStap));	
	}

}
