/*
 * Common contract for both channel roles that FactoryJdpMq builds and caches. The factory calls
 * the setters for non-empty values, then initialize, before storing a channel, and calls close
 * before dropping it. Callers then send text or serializable objects, or receive through a
 * listener or by polling.
 */
package com.quamero.activemq.queue.core;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * 生产者,消费者的抽象接口
 * 工厂通过这个接口管理队列通道
 *
 */
public interface IProduceConsumer {
	public void consumeMessage(final MessageListener messageListener)throws JMSException;
	public Message receive()throws JMSException;
	public Message receive(long timeout)throws JMSException;
	public Message receiveNoWait()throws JMSException;
	public void produceObjMsg(final Serializable msg)throws JMSException;
	public void produceMessage(final String msg)throws JMSException;
	public void initialize() throws JMSException;
	public void close() throws JMSException;
	public String getUser();
	public void setUser(String user);
	public String getPassword();
	public void setPassword(String password);
	public String getUrl();
	public void setUrl(String url);
	public String getSubject();
	public void setSubject(String subject);
}
