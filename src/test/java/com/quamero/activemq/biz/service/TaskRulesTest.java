/*
 * Checks server-side task rules without a broker. A dynamic proxy takes the producer's place and
 * records the sub-task id of each object sent. The tests walk one status through its ready,
 * running and timed-out states, check that a stale reply leaves its sub-task unfinished, and check
 * that the merge thread resets a task running past 30 minutes.
 */
package com.quamero.activemq.biz.service;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.quamero.activemq.Constant;
import com.quamero.activemq.biz.main.server.ProduceServer;
import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.IProduceConsumer;
import com.quamero.activemq.queue.core.TaskStatus;
import com.quamero.activemq.queue.model.BaseMQObject;

/**
 * The task status rules of the server side, without a broker.
 */
public class TaskRulesTest {
	private final List<Integer> sent = new ArrayList<Integer>();
	// only produceObjMsg is called by the sender
	private final IProduceConsumer producer = (IProduceConsumer) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IProduceConsumer.class }, (proxy, method, args) -> {
				// The cast assumes the first argument is a BaseMQObject; returning null suits the
				// void produceObjMsg.
				sent.add(((BaseMQObject) args[0]).getSubTaskId());
				return null;
			});

	@Test
	public void senderPublishesOnlyAReadyOrTimedOutTask() {
		TaskStatus status = FactoryTaskStatus.getTaskStatus("TEST.SENDER");
		ProduceServer produceServer = new ProduceServer();
		produceServer.setSubTaskCount(3);
		produceServer.sender(producer, status);
		assertEquals(Arrays.asList(0, 1, 2), sent);
		assertEquals(Constant.TASK_任务_工作处理中, status.getTotalTaskFlag());

		// in progress: nothing is sent, and the running task keeps its flags and start
		long start = System.currentTimeMillis() - 1000L;
		// Marking sub-task 0 done lets the next check show that a refused publish keeps the flags
		// as they are.
		status.setSubTaskFlag(0, Constant.TASK_分任务_完成);
		status.setCreatedTime(start);
		produceServer.sender(producer, status);
		assertEquals(3, sent.size());
		assertEquals(Constant.TASK_分任务_完成, status.getSubTaskFlag(0));
		assertEquals(start, status.getCreatedTime());

		// timed out: started more than 30 min ago and no reply since, so it is published anew
		status.setCreatedTime(System.currentTimeMillis() - 1800001L);
		// 1800001 ms is 30 minutes plus 1 ms, just past the limit, so sent grows from 3 to 6 and
		// sub-task 0 goes back to unfinished.
		produceServer.sender(producer, status);
		assertEquals(6, sent.size());
		assertEquals(Constant.TASK_分任务_未完成, status.getSubTaskFlag(0));
	}

	@Test
	public void aReplyOlderThan20MinutesIsDiscarded() throws Exception {
		TaskStatus status = FactoryTaskStatus.getTaskStatus("TEST.RESULT");
		status.setSubTaskCount(2);
		SubTaskResultService service = new SubTaskResultService();
		// 1200001 ms is 20 minutes plus 1 ms, so sub-task 0's reply is too old while sub-task 1's
		// fresh reply counts, leaving one stored result.
		service.service(reply(0, System.currentTimeMillis() - 1200001L));
		service.service(reply(1, System.currentTimeMillis()));
		assertEquals(Constant.TASK_分任务_未完成, status.getSubTaskFlag(0));
		assertEquals(Constant.TASK_分任务_完成, status.getSubTaskFlag(1));
		assertEquals(1, status.getSubTaskResult().size());
	}

	/**
	 * Builds a reply for the TEST.RESULT status with an empty result list, varying only the
	 * sub-task id and the creation time.
	 */
	private static BaseMQObject reply(int subTaskId, long createdTime) {
		BaseMQObject p = new BaseMQObject();
		p.setTaskId("TEST.RESULT");
		p.setSubTaskId(subTaskId);
		p.setCreatedTime(createdTime);
		p.setObject(new ArrayList<Object>());
		return p;
	}

	@Test
	public void mergeThreadAbandonsATaskOlderThan30Minutes() {
		TaskStatus status = FactoryTaskStatus.getTaskStatus("TEST.MERGE");
		status.setSubTaskCount(1);
		status.setTotalTaskFlag(Constant.TASK_任务_工作处理中);
		BizAddSubTaskThread merge = new BizAddSubTaskThread(status);
		// 1790000 ms is 10 s short of 30 minutes, so the task keeps running; the later 1800001 ms
		// crosses the limit.
		status.setCreatedTime(System.currentTimeMillis() - 1790000L);
		merge.showList();
		assertEquals(Constant.TASK_任务_工作处理中, status.getTotalTaskFlag());
		status.setCreatedTime(System.currentTimeMillis() - 1800001L);
		merge.showList();
		assertEquals(Constant.TASK_任务_准备完成, status.getTotalTaskFlag());
	}
}
