/*
 * Tracks one task group: a flag per sub-task, a list of collected sub-task results, an overall
 * flag, a completion counter and timestamps for timeout checks. Instances come from
 * FactoryTaskStatus and are shared by whichever threads hold them. setSubTaskCount sizes the
 * flags, setSubTaskFlag marks them, and isSubTaskFlag reports when none is left unfinished. It
 * also carries a lock, condition and pause flag that callers use to coordinate, but none of its
 * own methods lock.
 */
package com.quamero.activemq.queue.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.quamero.activemq.Constant;

public class TaskStatus {
	/**
	 * Starts empty, so isSubTaskFlag is true and any setSubTaskFlag call throws
	 * ArrayIndexOutOfBoundsException until setSubTaskCount sizes it.
	 */
	private char[] subTaskFlag = new char[0];
	private List<Object> subTaskResult;
	private char totalTaskFlag;
	/**
	 * Stays 0 until clear or setCreatedTime, so until then isTimeout measures from the epoch and
	 * is true for any limit below the current time in milliseconds.
	 */
	long createdTime;
	long lastedTime;
	int subTaskCount;
	int subTaskComplete = 0;
	/**
	 * Protected, so code in other packages gets instances through FactoryTaskStatus or a subclass.
	 */
	protected TaskStatus(){
		subTaskResult = new ArrayList<Object>();
		this.totalTaskFlag = Constant.TASK_任务_准备完成;
	}
	/**
	 * There are no flags until this is called. Resets every flag to 'A' but leaves the results and
	 * completion count unchanged.
	 */
	public void setSubTaskCount(int subTaskCount){
		// A negative count throws NegativeArraySizeException on the next line, after subTaskCount
		// is already set.
		this.subTaskCount = subTaskCount;
		this.subTaskFlag = new char[subTaskCount];
		for (int i = 0 ; i < subTaskCount ;i++){
			subTaskFlag[i] = Constant.TASK_分任务_未完成;
		}
	}
	public void addSubTaskComplete(){
		this.subTaskComplete++;
	}
	/**
	 * Keeps the flag array's length and subTaskCount, so the same group size is reused;
	 * createdTime restarts here, so timeouts count from the last clear.
	 */
	public void clear(){
		for(int i = 0 ; i < this.subTaskFlag.length ; i++){
			this.subTaskFlag[i] = Constant.TASK_分任务_未完成;
		}
		subTaskResult.clear();
		this.totalTaskFlag = Constant.TASK_任务_准备完成;
		this.createdTime=System.currentTimeMillis();
		this.subTaskComplete = 0;
	}
	public void setSubTaskFlag(int i,char c){
		// i must be within 0 to subTaskCount - 1.
		this.subTaskFlag[i] = c;
	}

	public char getSubTaskFlag(int i) {
		return subTaskFlag[i];
	}

	public void addSubTaskResult(Object obj){
		subTaskResult.add(obj);
	}
	
	/**
	 * Returns the live list, so callers see and make changes in place, and clear empties whatever
	 * list was last set.
	 */
	public List<Object> getSubTaskResult() {
		return subTaskResult;
	}
	public void setSubTaskResult(List<Object> subTaskResult) {
		this.subTaskResult = subTaskResult;
	}
	/**
	 * True when no flag equals Constant.TASK_分任务_未完成; for example, three flags with only the
	 * second unfinished give false, and zero flags give true.
	 */
	public boolean isSubTaskFlag() {
		for(int i = 0 ; i < subTaskFlag.length ; i++){
			if (subTaskFlag[i] == Constant.TASK_分任务_未完成)
				return false;
		}
		return true;
	}

	/**
	 * Compares the clock to createdTime, so a task that gets no more replies still times out; a
	 * difference exactly equal to timelong is not yet a timeout.
	 */
	public boolean isTimeout(long timelong) {
		return System.currentTimeMillis() - createdTime > timelong;
	}
	/**
	 * Same strict rule as isTimeout but from a start time the caller supplies: start 1000, now
	 * 1500 and limit 500 give false.
	 */
	public boolean isSubTaskTimeout(long startTime, long timelong) {
		return System.currentTimeMillis() - startTime > timelong;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	public long getLastedTime() {
		return lastedTime;
	}
	public void setLastedTime(long lastedTime) {
		this.lastedTime = lastedTime;
	}
	public char getTotalTaskFlag() {
		return totalTaskFlag;
	}
	public void setTotalTaskFlag(char totalTaskFlag) {
		this.totalTaskFlag = totalTaskFlag;
	}
	public int getSubTaskCount() {
		return subTaskCount;
	}
	public int getSubTaskComplete() {
		return subTaskComplete;
	}
	public void setSubTaskComplete(int subTaskComplete) {
		this.subTaskComplete = subTaskComplete;
	}
	
	private boolean subTaskPauseFlag = false;
	/**
	 * Each instance has its own lock and condition; replacing the lock with setLock leaves the old
	 * condition, which stays bound to the previous lock.
	 */
	private Lock lock =new ReentrantLock();
	private Condition conditionTask =lock.newCondition();
	
	public boolean isSubTaskPauseFlag() {
		return subTaskPauseFlag;
	}
	public void setSubTaskPauseFlag(boolean subTaskPauseFlag) {
		this.subTaskPauseFlag = subTaskPauseFlag;
	}
	public Lock getLock() {
		return lock;
	}
	public void setLock(Lock lock) {
		this.lock = lock;
	}
	public Condition getConditionTask() {
		return conditionTask;
	}
	public void setConditionTask(Condition conditionTask) {
		this.conditionTask = conditionTask;
	}
	
}
