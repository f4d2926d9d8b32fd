/*
 * Coordinator-side control-queue listener that only prints the text of each received message and
 * changes no state.
 */
package com.quamero.activemq.biz.listener;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/** 
* @Description: 用于对文本消息监听（服务器端）
*/ 
public class ListenerTextMsgServer implements MessageListener{

	@Override
	public void onMessage(Message message) {
		try {			
			TextMessage msg = (TextMessage) message;    	
	    	
            if (null != msg) {
		    	String s=msg.getText();
		    	System.out.println("服务器端 收到 控制 队列消息"+s);
            }
			
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}
	
}
