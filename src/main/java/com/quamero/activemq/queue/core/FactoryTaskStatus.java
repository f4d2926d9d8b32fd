/*
 * Hands out one TaskStatus per name, created on first request and kept in a static map until
 * cleared.
 */
package com.quamero.activemq.queue.core;

import java.util.Hashtable;

public class FactoryTaskStatus {
	private static Hashtable<String, TaskStatus> JDPTOTALTASKSTATUSS = new Hashtable<String, TaskStatus>();
	/**
	 * Synchronized so concurrent first calls for a name get the same instance.
	 */
	public static synchronized TaskStatus getTaskStatus(String totalTaskName){
		TaskStatus instance=JDPTOTALTASKSTATUSS.get(totalTaskName);
		if(instance == null){  
	    	instance=new TaskStatus();                                     
	    	JDPTOTALTASKSTATUSS.put(totalTaskName, instance);
	    }  
 	     
		return instance;
	}
	/**
	 * Only drops map entries; callers holding a status keep it, and the next lookup for that name
	 * makes a new one.
	 */
	public static void clear(){
		JDPTOTALTASKSTATUSS.clear();
	}
	public static void clear(String totalTaskName){
		JDPTOTALTASKSTATUSS.remove(totalTaskName);
	}
}
