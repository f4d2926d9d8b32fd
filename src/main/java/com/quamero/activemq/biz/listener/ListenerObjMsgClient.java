/*
 * Worker-side JMS listener that casts each incoming message to an ObjectMessage, unwraps a
 * BaseMQObject and hands it to a new SubTaskComputeService, which computes the sub-task and posts
 * the reply.
 */
package com.quamero.activemq.biz.listener;

import com.quamero.activemq.biz.service.SubTaskComputeService;
import com.quamero.activemq.queue.model.BaseMQObject;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/** 
* @Description: 对象消息监听实现（客户端）
*/ 
public class ListenerObjMsgClient implements MessageListener{
	
	@Override
	public void onMessage(Message message) {
		try {		    	
			System.out.println("Consumer:->Begin listening...");
			ObjectMessage msg = (ObjectMessage) message;
			BaseMQObject p = (BaseMQObject)msg.getObject();
						
			// A message with no payload is skipped, so no reply is produced for it.
			if (null != p) {
				// 用于测试多进程调用
		    	System.out.println("收到消息"+p.getTaskType()+"   "+p.getTaskContext()+"   "+p.getTaskId()+ System.currentTimeMillis());
		    	
		    	// 计算 PLST 分子任务
		    	SubTaskComputeService callBiz = new SubTaskComputeService();
		    	callBiz.service(p);		   
			}
		} catch (JMSException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// An interruption during the compute wait is only printed, and the listener returns
			// normally.
			e.printStackTrace();
		}
	}
	
}
