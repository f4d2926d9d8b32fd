/*
 * Worker-side control listener that pauses or resumes sub-task consumption by text message. It
 * shares the TaskStatus registered under the fixed task id with the consuming thread, which waits
 * on that status's condition while the pause flag is set.
 */
package com.quamero.activemq.biz.listener;

import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.TaskStatus;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/** 
* @Description: 用于对文本消息监听（客户端）
*/ 
public class ListenerTextMsgClient implements MessageListener{
	
	@Override
	public void onMessage(Message message) {
		try {
			TaskStatus taskStatus = FactoryTaskStatus.getTaskStatus("QUAMERO.ABS.TASK");
			
	    	TextMessage msg = (TextMessage) message;    	
	    	
            if (null != msg) {
            	// 重启，暂停控制
		    	String s=msg.getText();
		    	System.out.println("收到消息"+s);
		    	// Only the suffix is checked; pausing just sets the flag, which the consumer reads
		    	// on its next loop.
		    	if(s.endsWith("暂停")){
		    		taskStatus.setSubTaskPauseFlag(true);
		    	}
		    	// The flag is cleared before signalling, so the woken consumer sees it false;
		    	// signal requires the lock, hence lock and unlock around it.
		    	if(s.endsWith("重启")){
		    		taskStatus.setSubTaskPauseFlag(false);
		    		taskStatus.getLock().lock();
		    		try {
		    			taskStatus.getConditionTask().signal();
		    		} finally {
		    			taskStatus.getLock().unlock();
		    		}
		    	}
            }
			
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}
	
}
