/*
 * Server-side counterpart started with the web app: it takes a cached consumer for the reply queue
 * and a cached producer for the task queue. It starts a thread that works on the TaskStatus kept
 * under the task queue's name, then attaches an object-message listener to the reply consumer.
 * Shutdown interrupts that thread, closes and uncaches both channels, and resets the shared
 * status.
 */
package com.quamero.activemq.biz.web;

import com.quamero.activemq.biz.listener.ListenerObjMsgServer;
import com.quamero.activemq.biz.service.BizAddSubTaskThread;
import com.quamero.activemq.queue.core.FactoryJdpMq;
import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.IProduceConsumer;

import javax.jms.JMSException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Application Lifecycle Listener implementation class ServerContextListener
 *
 */
public class ServerContextListener implements ServletContextListener {
	private BizAddSubTaskThread bizAddSubTaskThread;


	/**
     * @see ServletContextListener#contextDestroyed(ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent arg0)  {  
		try {
			bizAddSubTaskThread.interrupt();
			// The finally closes the task producer even when closing the reply consumer throws;
			// that exception still reaches the outer catch, so the status reset below is then
			// skipped.
			try {
				FactoryJdpMq.clearConsumer("QUAMERO.ABS.REPLY", "tcp://localhost:61616");
			} finally {
				FactoryJdpMq.clearProduce("QUAMERO.ABS.TASK", "tcp://localhost:61616");
			}
			// getTaskStatus creates an entry if none exists; clear resets flags, results and the
			// completion count and restarts createdTime, but the object stays in the factory map.
			FactoryTaskStatus.getTaskStatus("QUAMERO.ABS.TASK").clear();
		} catch (JMSException e) {
			e.printStackTrace();
		}
    }

    /**
     * @see ServletContextListener#contextInitialized(ServletContextEvent)
     */
    public void contextInitialized(ServletContextEvent arg0)  { 
    	System.out.println("=======初始化 ConsumerTool====");
		try {
			/**获取消费者*/
			IProduceConsumer consumer = FactoryJdpMq.getConsumer("QUAMERO.ABS.REPLY", "tcp://localhost:61616");
			
			FactoryJdpMq.getProducer("QUAMERO.ABS.TASK", "tcp://localhost:61616");
			
			/**创建任务组状态对象，启动合并子任务结果线程*/
			bizAddSubTaskThread = new BizAddSubTaskThread(FactoryTaskStatus.getTaskStatus("QUAMERO.ABS.TASK"));
			bizAddSubTaskThread.start();
			ListenerObjMsgServer serverObjMsg = new ListenerObjMsgServer();
			consumer.consumeMessage(serverObjMsg);
		} catch (JMSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}  
   }
	
}
