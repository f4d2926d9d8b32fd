/*
 * Coordinator-side JMS listener for reply messages: each BaseMQObject payload, carrying a task id
 * and sub-task number, goes to a new SubTaskResultService, which records that sub-task's
 * completion and result in the shared task status.
 */
package com.quamero.activemq.biz.listener;

import com.quamero.activemq.biz.service.SubTaskResultService;
import com.quamero.activemq.queue.model.BaseMQObject;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class ListenerObjMsgServer implements MessageListener{

	@Override
	public void onMessage(Message message) {
		try {			    	
			ObjectMessage msg = (ObjectMessage) message;
			BaseMQObject p = (BaseMQObject)msg.getObject();
						
			// Null payloads are ignored, so they never count toward completion.
			if (null != p) {
		    	System.out.println("收到消息  任务id ="+p.getTaskId()+"收到消息  分任务编号 ="+p.getSubTaskId());
		    	
		    	// 分任务的计算结果
		    	SubTaskResultService callServerBiz = new SubTaskResultService();
		    	callServerBiz.service(p);		   
			}
		} catch (JMSException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}	
}
