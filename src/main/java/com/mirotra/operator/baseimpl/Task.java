/*
 * Runs a list of steps one at a time, moving on only when a broadcast reply arrives. execute sends
 * the current step on a new thread, and the inner TaskReceiver calls execute again for the next
 * step after each data broadcast. The receiver is registered on step 0, and taskFinish unregisters
 * it and drops the steps, callbacks and context. The reply to step n goes to the callback at index
 * n, so callbacks needs an entry for every step. An error broadcast, or a checked step with no
 * reply in time, reports through the first callback and ends the task.
 */
package com.mirotra.operator.baseimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.mirotra.operator.base.BaseCallback;
import com.mirotra.operator.base.BaseStep;
import com.flamework.bluetooth43.GlobalConfig;

import java.util.ArrayList;

public final class Task {

	private ArrayList<BaseStep> steps;
	private ArrayList<BaseCallback> callbacks;
	public boolean isCheck;
	public int simState;
	/**
	 * Number of steps, taken from the list in the constructor; the timeout path sets it to -1.
	 */
	public int setpCount;
	/**
	 * Index of the step in progress; it also picks the callback that receives that step's reply.
	 */
	public int stepIndex;
	/**
	 * Wait in ms before a checked step counts as unanswered; being static, it applies to every
	 * Task at once.
	 */
	public static long BLE_NOT_CALLBACK = 8000;
	private boolean isAvable;
	public TaskReceiver taskReceiver;
	private Context context;
	public Task(Context context, boolean isCheck,
			ArrayList<BaseStep> steps,
			ArrayList<BaseCallback> callbacks) {
		super();
		this.isCheck = isCheck;
		this.callbacks = callbacks;
		this.context = context;
		this.steps = steps;
		setpCount = steps.size();
		stepIndex = 0;
		
	}
	public ArrayList<BaseCallback> getCallbacks() {
		return callbacks;
	}
	public void setCallbacks(ArrayList<BaseCallback> callbacks) {
		this.callbacks = callbacks;
	}
	public ArrayList<BaseStep> getSteps() {
		return steps;
	}
	public void setSteps(ArrayList<BaseStep> steps) {
		this.steps = steps;
	}
	
	public void execute(){
		new Thread(){

			@Override
			public void run() {
				// Only the first step registers the receiver; later steps reuse it, because
				// onReceive itself calls execute for them.
				if(stepIndex == 0){
					
					taskReceiver = new TaskReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction(GlobalConfig.ACTION_RECEIVE_DATA);
					filter.addAction(GlobalConfig.ACTION_RECEIVE_ERROR);
					context.registerReceiver(taskReceiver, filter);
				}
				// step in progress
				simState = 1;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// Set before the step is sent, so that a reply arriving at once clears it.
				isAvable = true;
				if(steps != null && steps.get(stepIndex) != null){
					steps.get(stepIndex).doStep();
				}
				// With isCheck set, a timer reports "2000" through the first callback and ends the
				// task. It fires only if no broadcast clears isAvable within BLE_NOT_CALLBACK ms
				// (8000 by default) and the task is still on the step that started it.
				if(isCheck){
					// Remembers which step started this timer, so a timer left over from an
					// earlier, answered step does nothing once later steps are running.
					final int step = stepIndex;
					// report an error if no bluetooth response arrives in time
					new Thread(){
						public void run() {
							try {
								Thread.sleep(BLE_NOT_CALLBACK);
								if(isAvable && step == stepIndex){
									if(callbacks != null){
										callbacks.get(0).callback(GlobalConfig.ACTION_RECEIVE_ERROR, 0, new String[]{"2000", "蓝牙没反应"});
									}
									setpCount = -1;
									taskFinish(context);
								}
								
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						};
					}.start();
				}
				
			}
			
		}.start();
	
	}
	/**
	 * Unregisters the receiver from step 0 and clears the steps, callbacks and context, so no
	 * further step can be sent through this task.
	 */
	public void taskFinish(Context context){
		context.unregisterReceiver(taskReceiver);
		taskReceiver = null;
		steps = null;
		callbacks = null;
		this.context = null;
		System.gc();
		
	}

	class TaskReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			isAvable = false;
			String action =  intent.getAction();
			if(action != null && action.equals(GlobalConfig.ACTION_RECEIVE_DATA)){
				// response received
				simState = 2;
				String [] strRet = intent.getStringArrayExtra("receiveData");
				Log.i("msg","steps工作中-----"+stepIndex+"------"+strRet[0]);
				// With 3 steps, the replies go to callbacks 0, 1 and 2 in turn, and the third
				// reply sets stepIndex to 3, which equals setpCount and finishes the task.
				callbacks.get(stepIndex).callback(action, stepIndex, strRet);
				stepIndex++;
				if(stepIndex < setpCount){
					execute();
				}else{
					Log.i("msg","taskFinish");
					taskFinish(context);
				}
			}
			// An error broadcast ends the whole task with code 1000 on the first callback, however
			// many steps remain.
			if(action != null && action.equals(GlobalConfig.ACTION_RECEIVE_ERROR)){
				Toast.makeText(context, "蓝牙数据发送失败", Toast.LENGTH_LONG).show();
				if(callbacks != null && callbacks.get(0) != null){
					callbacks.get(0).callback(action, stepIndex,new String[]{"1000", "数据发送失败"});
				}
				taskFinish(context);
			}
		}
		
	}
}
