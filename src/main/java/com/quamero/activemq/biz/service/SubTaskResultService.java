/*
 * Coordinator-side bookkeeping for one reply: it finds the TaskStatus by the reply's task id and
 * stamps the arrival time. Unless the sub-task is past the 1200000 limit measured from its created
 * time, it counts the sub-task complete, flags its number and stores its result.
 */
package com.quamero.activemq.biz.service;

import com.quamero.activemq.Constant;
import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.TaskStatus;
import com.quamero.activemq.queue.model.BaseMQObject;

/** 
* @Description: 分子任务完成情况类 doService
*/ 
public class SubTaskResultService {
	
	/**
	 * 子任务接收返回消息方法
	 * @param p
	 * @throws InterruptedException
	 */
	public void service(BaseMQObject p) throws InterruptedException{
		try {
			TaskStatus totalTask = FactoryTaskStatus.getTaskStatus(p.getTaskId());
			// Arrival time is recorded even for late replies that are then discarded.
			totalTask.setLastedTime(System.currentTimeMillis());
			if(!totalTask.isSubTaskTimeout(p.getCreatedTime(), 1200000L)){
				// 分任务完以后 对状态处理
				totalTask.addSubTaskComplete();
				totalTask.setSubTaskFlag(p.getSubTaskId(), Constant.TASK_分任务_完成);
				totalTask.addSubTaskResult(p.getObject());
				
			}else{
				System.out.println("子任务的计算 超时 将被舍弃");
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
