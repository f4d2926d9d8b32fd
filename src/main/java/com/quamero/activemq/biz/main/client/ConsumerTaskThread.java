/*
 * Worker thread that polls a sub-task queue every two seconds and computes each received
 * BaseMQObject through SubTaskComputeService. Each loop runs under the TaskStatus lock and, while
 * the pause flag is set, awaits the task condition that the text control listener signals on
 * resume.
 */
package com.quamero.activemq.biz.main.client;

import com.quamero.activemq.biz.service.SubTaskComputeService;
import com.quamero.activemq.queue.core.IProduceConsumer;
import com.quamero.activemq.queue.core.TaskStatus;
import com.quamero.activemq.queue.model.BaseMQObject;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/** 
* @Description: 消费者 线程2秒去检查消息推送情况
*/ 
public class ConsumerTaskThread extends Thread {
	IProduceConsumer clientConsumer;
	TaskStatus clientTaskStatus;
	
	/**
	 * 消费者线程(1)
	 * @param consumer 子任务消费者
	 * @param taskStatus 总任务状态
	 */
	public ConsumerTaskThread(IProduceConsumer consumer, TaskStatus taskStatus){
		clientConsumer = consumer;
		clientTaskStatus = taskStatus;		
	}


	public void run() {
		while (!isInterrupted()) {
			clientTaskStatus.getLock().lock();			
			try {
				System.out.println("每隔2 秒进行一次信息监听");
				
				// 重启，暂停控制
				if(clientTaskStatus.isSubTaskPauseFlag()){
					// await releases the lock while waiting and takes it back before consumer
					// runs, which lets the resume listener acquire it to signal.
					clientTaskStatus.getConditionTask().await();
				}
				
				consumer();
				
				Thread.sleep(2000);
				
			} catch (InterruptedException e) {
				// Restoring the interrupt flag ends the while loop once the finally block has
				// unlocked.
				interrupt();
			} catch (JMSException e) {
				e.printStackTrace();
			} finally{
				clientTaskStatus.getLock().unlock();
			}
		}
	}
	
	/**
	 * 接收消息
	 *
	 */
	public void consumer() throws JMSException, InterruptedException {
		// receiveNoWait returns null on an empty queue, so each poll handles at most one message
		// and never blocks.
		Message message = clientConsumer.receiveNoWait();
		if(message != null){	
			// 计算 PLST 分子任务
			ObjectMessage msg = (ObjectMessage) message;
			BaseMQObject p = (BaseMQObject)msg.getObject();
									 
			// 调用分任务类进行计算				
			SubTaskComputeService callBiz = new SubTaskComputeService();
			callBiz.service(p);
		}
	}
}
