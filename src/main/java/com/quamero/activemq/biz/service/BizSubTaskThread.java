/*
 * Simulated unit of work: when run, it builds three Pojo entries named aa with ages 0 to 2,
 * sleeping one second after each, so a run takes about three seconds.
 */
package com.quamero.activemq.biz.service;

import com.quamero.activemq.biz.model.Pojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizSubTaskThread extends Thread {
	private List<Pojo> result;
	
	public void run() {
		result = getPojoList();
	}
	
	public List<Pojo> getPojoList(){
		List<Pojo> lp = new ArrayList<Pojo>();

		for (int i = 0; i < 3; i++) {
			lp.add(new Pojo("aa",i,new Date()));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return lp;
	}

	/**
	 * Null until run has finished, so callers must wait for the thread first.
	 */
	public List<Pojo> getResult() {
		return result;
	}

	public void setResult(List<Pojo> result) {
		this.result = result;
	}
	
}
