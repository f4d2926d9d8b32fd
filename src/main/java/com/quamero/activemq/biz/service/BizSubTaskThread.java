package com.quamero.activemq.biz.service;

import com.quamero.activemq.biz.model.Pojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizSubTaskThread extends Thread {
	private List<Pojo> ru;
	
	public void run() {
		ru = getPojoList();
	}
	
	public List<Pojo> getPojoList(){
		List<Pojo> lp1 = new ArrayList<Pojo>();

		for (int i = 0; i < 3; i++) {
			lp1.add(new Pojo("aa",i,new Date()));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return lp1;
	}

	public List<Pojo> getRu() {
		return ru;
	}

	public void setRu(List<Pojo> ru) {
		this.ru = ru;
	}
	
}
