/*
 * Receives the result of the re-read that ends a sync and maps it onto the sync listener: "1" or
 * "3" become "0" and start batch creation when numbers were collected, while "-3", "-4" and "-5"
 * pass through unchanged.
 */
package com.mirotra.goodcartoon;

import com.mirotra.operator.goodcartoon.ConnLinsenter;

class SyncResultListener implements ConnLinsenter{

	@Override
	public void receiveSuccess(String success) {
		if("1".equals(success)||"3".equals(success)){
			GoodCartoonUtil.syAllConnLinsenter.receiveSuccess("0");
            if(GoodCartoonUtil.batchCreatetList.size()>0){
        		GoodCartoonUtil.getbatchCreate();
    		}	
		 }else if("-3".equals(success)){
			GoodCartoonUtil.syAllConnLinsenter.receiveSuccess("-3");
		 }else if("-4".equals(success)){
			GoodCartoonUtil.syAllConnLinsenter.receiveSuccess("-4");
		 }else if("-5".equals(success)){
			GoodCartoonUtil.syAllConnLinsenter.receiveSuccess("-5");
			}
		}
    }
