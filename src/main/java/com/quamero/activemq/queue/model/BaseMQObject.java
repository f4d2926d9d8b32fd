/*
 * Serializable envelope for one sub-task on the queue. It carries task and sub-task ids, a
 * creation time, a type, a context, counts and a result object. taskRunCount and subTaskCount can
 * be set but not read here.
 */
package com.quamero.activemq.queue.model;

import java.io.Serializable;

/**
 * 队列中传递的任务对象：总任务下达的分任务，以及客户端回复的计算结果
 */
public class BaseMQObject implements Serializable {
	private static final long serialVersionUID = 1L;
	// 总任务编号，也是任务状态的名称
	private String taskId;
	// 分任务编号，对应分任务状态的下标
	private int subTaskId;
	/**
	 * Milliseconds since the epoch, as the tests set it; they expect a reply whose time is more
	 * than 20 minutes old to be dropped.
	 */
	private long createdTime;
	private String taskType;
	private String taskContext;
	private int taskRunCount;
	private int subTaskCount;
	// 分任务的计算结果
	private Object object;

	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public int getSubTaskId() {
		return subTaskId;
	}
	public void setSubTaskId(int subTaskId) {
		this.subTaskId = subTaskId;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public String getTaskContext() {
		return taskContext;
	}
	public void setTaskContext(String taskContext) {
		this.taskContext = taskContext;
	}
	public void setTaskRunCount(int taskRunCount) {
		this.taskRunCount = taskRunCount;
	}
	public void setSubTaskCount(int subTaskCount) {
		this.subTaskCount = subTaskCount;
	}
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}
}
