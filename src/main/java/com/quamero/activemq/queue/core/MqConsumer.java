/*
 * Pulls messages with the receive variants or pushes them to a registered listener, through a
 * consumer that initialize adds on the shared queue.
 */
package com.quamero.activemq.queue.core;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

/**
 * 消息队列的消费者：主动接收消息，或注册监听器
 */
public class MqConsumer extends MqChannel {
	private MessageConsumer consumer;

	@Override
	public void initialize() throws JMSException {
		super.initialize();
		consumer = session.createConsumer(queue);
	}
	@Override
	public void consumeMessage(final MessageListener messageListener) throws JMSException {
		consumer.setMessageListener(messageListener);
	}
	@Override
	public Message receive() throws JMSException {
		return consumer.receive();
	}
	@Override
	public Message receive(long timeout) throws JMSException {
		// Returns null when no message arrives within timeout milliseconds.
		return consumer.receive(timeout);
	}
	@Override
	public Message receiveNoWait() throws JMSException {
		return consumer.receiveNoWait();
	}
}
