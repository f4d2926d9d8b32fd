/*
 * Worker-side sub-task computation: it copies the task id, sub-task number and creation time into
 * a reply, runs three BizSubTaskThread jobs on a three-thread pool, merges their lists and sends
 * the reply to the QUAMERO.ABS.REPLY queue, where the coordinator's reply listener reads it.
 */
package com.quamero.activemq.biz.service;

import com.quamero.activemq.biz.model.Pojo;
import com.quamero.activemq.queue.core.FactoryJdpMq;
import com.quamero.activemq.queue.core.IProduceConsumer;
import com.quamero.activemq.queue.model.BaseMQObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
* @Description: 计算 - （工作者）子任务计算类
*/ 
public class SubTaskComputeService {
	
	/**
	 * 子任务获取内容方法
	 * @param p 主任务内容信息
	 * @throws InterruptedException 
	 */
	public void service(BaseMQObject p) throws InterruptedException{		
		try {
			BaseMQObject reply=new BaseMQObject();
			reply.setTaskId(p.getTaskId());
			// 分任务编号
			reply.setSubTaskId(p.getSubTaskId());
			// Keeping the original creation time lets the coordinator judge timeout from when the
			// task was issued.
			reply.setCreatedTime(p.getCreatedTime());
			

		   List<Pojo> addList = new ArrayList<Pojo>();
			
			ExecutorService executorService = Executors.newFixedThreadPool(3);
			
			BizSubTaskThread subTaskThread1 = new BizSubTaskThread();
			BizSubTaskThread subTaskThread2 = new BizSubTaskThread();
			BizSubTaskThread subTaskThread3 = new BizSubTaskThread();
			
			executorService.execute(subTaskThread1);
			executorService.execute(subTaskThread2);
			executorService.execute(subTaskThread3);
			// shutdown accepts no new jobs; isTerminated becomes true only after all three have
			// finished.
			executorService.shutdown();		
			
			// 主线程等待执行完毕在执行自己的任务
			for(;;) {
				if(executorService.isTerminated()){
					System.out.println("全部线程运行结束了！");
					break;
				}
				
				// Polling every 200 ms; since the jobs run in parallel for about three seconds,
				// this loops roughly fifteen times.
				Thread.sleep(200);
			}
			
			
			// 取得结果
			addList.addAll(subTaskThread1.getResult());
			addList.addAll(subTaskThread2.getResult());
			addList.addAll(subTaskThread3.getResult());
			
			reply.setObject(addList);			
			
			// 结果回复队列
			IProduceConsumer clientProducer = FactoryJdpMq.getProducer("QUAMERO.ABS.REPLY", "tcp://localhost:61616");
			clientProducer.produceObjMsg(reply);
			
		} catch (InterruptedException e) {
			// Interruption is passed to the caller; any other failure is printed, and no reply is
			// sent.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}		
}
