/*
 * On web-app start, gets cached channels to a local broker from FactoryJdpMq: consumers for the
 * task and control queues and a producer for the reply queue. It also gets the TaskStatus kept
 * under the task queue's name. The control consumer gets a text-message listener, and a thread is
 * started over the task consumer and that status. On shutdown the thread is interrupted and the
 * three channels are closed and dropped from the factory cache.
 */
package com.quamero.activemq.biz.web;

import com.quamero.activemq.biz.listener.ListenerTextMsgClient;
import com.quamero.activemq.biz.main.client.ConsumerTaskThread;
import com.quamero.activemq.queue.core.FactoryJdpMq;
import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.IProduceConsumer;
import com.quamero.activemq.queue.core.TaskStatus;

import javax.jms.JMSException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ClientContextListener implements ServletContextListener {
	private ConsumerTaskThread consumerTaskThread;

	@Override
	public void contextInitialized(ServletContextEvent arg0)  {
		System.out.println("=======初始化 ConsumerTool====");
		try {
			/**获取消费者，启动任务线程*/
			IProduceConsumer consumerTask = FactoryJdpMq.getConsumer("QUAMERO.ABS.TASK", "tcp://localhost:61616");
			IProduceConsumer consumerControl = FactoryJdpMq.getConsumer("QUAMERO.ABS.CONTROL", "tcp://localhost:61616");
			
			/**创建任务组状态对象*/
			TaskStatus taskStatus = FactoryTaskStatus.getTaskStatus("QUAMERO.ABS.TASK");
			
			// The result is discarded; the call only creates and caches the producer, so later
			// lookups with the same subject and URL get this instance.
			FactoryJdpMq.getProducer("QUAMERO.ABS.REPLY", "tcp://localhost:61616");

			
			ListenerTextMsgClient clientTextMsg = new ListenerTextMsgClient();
			consumerControl.consumeMessage(clientTextMsg);
			
			consumerTaskThread = new ConsumerTaskThread(consumerTask, taskStatus);
			consumerTaskThread.start();
			
		} catch (JMSException e) {
			e.printStackTrace();
		}
		
		

	}

	@Override
	public void contextDestroyed(ServletContextEvent arg0)  {
		try {
			consumerTaskThread.interrupt();
			// Keys are rebuilt from these exact arguments, so they must match the ones used at
			// start; if one close throws, the calls after it are skipped.
			FactoryJdpMq.clearConsumer("QUAMERO.ABS.TASK", "tcp://localhost:61616");
			FactoryJdpMq.clearConsumer("QUAMERO.ABS.CONTROL", "tcp://localhost:61616");
			FactoryJdpMq.clearProduce("QUAMERO.ABS.REPLY", "tcp://localhost:61616");
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}
	

}
