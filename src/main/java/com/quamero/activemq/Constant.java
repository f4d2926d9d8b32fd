/*
 * Holds the broker connection settings, the queue name and single-character status codes for
 * sub-tasks and the overall task. The codes overlap: 'A' and 'E' each serve both groups, so a code
 * only means something alongside the field it is compared with.
 */
package com.quamero.activemq;

public class Constant {
	// url address
	public static final String BROKER_URL = "tcp://localhost:61616";
	// username
	public static final String BROKER_USER = null;
	// pwd
	public static final String BROKER_PASSWORD = null;
	// QueueName
	public static final String BROKER_QUEUE_NAME = "FirstQueue";

	/************************ 反馈信息 *******************************/
	// A:子任务未开始
	public static final char TASK_分任务_未完成 = 'A';

	// E:子任务计算完毕
	public static final char TASK_分任务_完成 = 'E';
	
	/************************ 总任务 *******************************/
	// A:总任务，任务准备完成，可以接收任务
	public static final char TASK_任务_准备完成 = 'A';

	// C:总任务，工作处理中
	public static final char TASK_任务_工作处理中 = 'C';

	// E:总任务，等待计算结果
	public static final char TASK_任务_等待计算 = 'E';
	
	// T:总任务，处理超时
	public static final char TASK_任务_处理超时 = 'T';
}
