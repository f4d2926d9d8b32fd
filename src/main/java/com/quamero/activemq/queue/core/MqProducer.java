/*
 * Sends to the shared queue through a producer that initialize creates, wrapping Serializable
 * values as object messages and strings as text messages.
 */
package com.quamero.activemq.queue.core;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.MessageProducer;

/**
 * 消息队列的生产者：向队列发送对象消息和文本消息
 */
public class MqProducer extends MqChannel {
	private MessageProducer producer;

	@Override
	public void initialize() throws JMSException {
		super.initialize();
		producer = session.createProducer(queue);
	}
	@Override
	public void produceObjMsg(final Serializable msg) throws JMSException {
		// The session builds the message, so initialize must run first.
		producer.send(session.createObjectMessage(msg));
	}
	@Override
	public void produceMessage(final String msg) throws JMSException {
		producer.send(session.createTextMessage(msg));
	}
}
