/*
 * Exercises the channel factory against a real broker started once for the class. It covers text
 * and object round trips, caching per queue and URL, defaults when arguments are left out, and no
 * caching after a failed connect. It also checks the reply that the sub-task listener sends.
 */
package com.quamero.activemq.queue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.quamero.activemq.Constant;
import com.quamero.activemq.biz.listener.ListenerObjMsgClient;
import com.quamero.activemq.biz.model.Pojo;
import com.quamero.activemq.broker.BrokerLauncher;
import com.quamero.activemq.queue.model.BaseMQObject;

public class FactoryJdpMqTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		BrokerLauncher.start();
	}

	@Test
	public void channelsCarryTextAndObjectsAndAreCached() throws Exception {
		IProduceConsumer producer = FactoryJdpMq.getProducer("TEST.QUEUE", Constant.BROKER_URL);
		IProduceConsumer consumer = FactoryJdpMq.getConsumer("TEST.QUEUE", Constant.BROKER_URL);
		assertSame(producer, FactoryJdpMq.getProducer("TEST.QUEUE", Constant.BROKER_URL));

		producer.produceMessage("文本");
		// The 5 s timeout keeps the test from hanging; if nothing arrives, getText on null fails
		// the test.
		assertEquals("文本", ((TextMessage) consumer.receive(5000)).getText());
		BaseMQObject sent = new BaseMQObject();
		sent.setSubTaskId(3);
		List<Pojo> list = new ArrayList<Pojo>();
		list.add(new Pojo("aa", 1, new Date()));
		sent.setObject(list);
		// The Pojo list travels inside the object message, so Pojo, ArrayList and Date must pass
		// the trusted packages set in MqChannel.
		producer.produceObjMsg(sent);
		BaseMQObject received = (BaseMQObject) ((ObjectMessage) consumer.receive(5000)).getObject();
		assertEquals(3, received.getSubTaskId());
		assertEquals("aa", ((List<Pojo>) received.getObject()).get(0).getName());

		// a cleared channel is closed and the next lookup opens a new one
		FactoryJdpMq.clearProduce("TEST.QUEUE", Constant.BROKER_URL);
		assertNotSame(producer, FactoryJdpMq.getProducer("TEST.QUEUE", Constant.BROKER_URL));
	}

	@Test
	public void noArgumentsGiveTheConstantDefaults() throws Exception {
		FactoryJdpMq.getProducer().produceMessage("默认");
		// With no arguments the producer uses Constant.BROKER_QUEUE_NAME and BROKER_URL, so a
		// consumer on those values gets the message.
		TextMessage msg = (TextMessage) FactoryJdpMq.getConsumer(Constant.BROKER_QUEUE_NAME, Constant.BROKER_URL).receive(5000);
		assertEquals("默认", msg.getText());
	}

	@Test
	public void failedInitializeCachesNothing() {
		// Repeating the call checks that the failure is thrown again, not hidden by a cached
		// channel.
		for (int i = 0; i < 2; i++) {
			try {
				FactoryJdpMq.getConsumer("TEST.QUEUE", "tcp://localhost:61617");
				fail("no broker listens there");
			} catch (JMSException expected) {
			}
		}
	}

	@Test
	public void subTaskListenerComputesAndReplies() throws Exception {
		FactoryJdpMq.getConsumer("TEST.SUBTASK").consumeMessage(new ListenerObjMsgClient());
		BaseMQObject task = new BaseMQObject();
		task.setTaskId("QUAMERO.ABS.TASK");
		task.setSubTaskId(2);
		FactoryJdpMq.getProducer("TEST.SUBTASK").produceObjMsg(task);

		// The listener replies on QUAMERO.ABS.REPLY within 15 s; the reply keeps sub-task id 2 and
		// carries nine results.
		ObjectMessage reply = (ObjectMessage) FactoryJdpMq.getConsumer("QUAMERO.ABS.REPLY", Constant.BROKER_URL).receive(15000);
		BaseMQObject result = (BaseMQObject) reply.getObject();
		assertEquals(2, result.getSubTaskId());
		assertEquals(9, ((List<?>) result.getObject()).size());
	}
}
