/*
 * Coordinator-side task publisher that builds one BaseMQObject for the fixed task id and sends it
 * once per sub-task number, but only when the shared TaskStatus allows. The status must be ready
 * or timed out; in either case its sub-task count is set, it is cleared and its flag moves to
 * processing before any message goes out. subTaskCount and taskRunCount come from the setters and
 * must be set before sender is called.
 */
package com.quamero.activemq.biz.main.server;

import com.quamero.activemq.Constant;
import com.quamero.activemq.queue.core.IProduceConsumer;
import com.quamero.activemq.queue.core.TaskStatus;
import com.quamero.activemq.queue.model.BaseMQObject;

import javax.jms.JMSException;

/** 
* @Description: 客户端 调用 工作者 生产类
*/ 
public class ProduceServer {

	private int subTaskCount;
		
	private int taskRunCount;
	
	/**
	 * 服务端 任务生产者
	 * @param producer 任务生产者
	 * @param totalTask 任务状态
	 */
	public void sender(IProduceConsumer producer,TaskStatus totalTask){
		final String TOTAL_TASK_SERVICE_FIRST = "QUAMERO.ABS.TASK";
		long currentTime = System.currentTimeMillis();

		// 总任务
		BaseMQObject p = new BaseMQObject();
		p.setTaskId(TOTAL_TASK_SERVICE_FIRST);
		p.setCreatedTime(currentTime);
		p.setTaskType("mc");
		p.setTaskContext("p1");		
		p.setTaskRunCount(taskRunCount);
		p.setSubTaskCount(subTaskCount);
		
		try {
			if(totalTask.getTotalTaskFlag() == Constant.TASK_任务_准备完成){
				// 1)检查任务状态，状态为"A"，准备接收任务
				totalTask.setSubTaskCount(subTaskCount);
				totalTask.clear();
				totalTask.setTotalTaskFlag(Constant.TASK_任务_工作处理中);				
				produceObjMsg(producer, p);

			} else if(totalTask.isTimeout(1800000L)){
				// 2）任务超时，无论处理状态，都重新下达分配任务
				totalTask.setSubTaskCount(subTaskCount);
				totalTask.clear();
				totalTask.setTotalTaskFlag(Constant.TASK_任务_工作处理中);
				produceObjMsg(producer, p);
				
			} else{
				// A running, unexpired task blocks a new send; only this notice results.
				System.out.println("已经该任务正在进行中，请稍后再操作!");
			}
			
		} catch (JMSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * 向队列发送消息
	 * @param producer
	 * @param p
	 * @throws JMSException
	 * @throws Exception
	 */
	public void produceObjMsg(IProduceConsumer producer, BaseMQObject p) throws JMSException, Exception{
		// 向消息队列发送任务
		for(int i = 0; i < subTaskCount; i++){
			// With subTaskCount 3 the same object is sent three times with sub-task ids 0, 1 and
			// 2; with 0 nothing is sent, though the flag already shows processing.
			p.setSubTaskId(i);
			
			producer.produceObjMsg(p);
		}
	}
	
	/**
	 * 客户端测试,向队列发送消息
	 * @throws JMSException 
	 *
	 */
	public void produceMessage(IProduceConsumer producer,String message) throws JMSException{
		producer.produceMessage(message);
	}
	
	public int getSubTaskCount() {
		return subTaskCount;
	}

	public void setSubTaskCount(int subTaskCount) {
		this.subTaskCount = subTaskCount;
	}

	public int getTaskRunCount() {
		return taskRunCount;
	}

	public void setTaskRunCount(int taskRunCount) {
		this.taskRunCount = taskRunCount;
	}
}
