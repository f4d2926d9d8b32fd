/*
 * Base for the queue channels. It holds the broker URL, credentials and queue name, opens one
 * connection, one non-transacted auto-acknowledge session and one queue in initialize, and closes
 * them in close. Settings must be set before initialize, because it reads them only there.
 * Subclasses share the session and queue and add a producer or a consumer on top. Each send and
 * receive method here throws UnsupportedOperationException, so a subclass overrides only the side
 * it serves.
 */
package com.quamero.activemq.queue.core;

import java.io.Serializable;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

import com.quamero.activemq.Constant;

/**
 * ActiveMQ 队列通道：生产者和消费者共用的连接、会话和队列
 * 未经工厂设置的参数取 Constant 中的默认值
 */
abstract class MqChannel implements IProduceConsumer {
	private String subject = Constant.BROKER_QUEUE_NAME;
	private String url = Constant.BROKER_URL;
	private String user = Constant.BROKER_USER;
	private String password = Constant.BROKER_PASSWORD;
	private Connection connection;
	protected Session session;
	protected Queue queue;

	public void initialize() throws JMSException {
		// The factory takes user, password and url as they are at this moment; changing them later
		// affects only a later initialize.
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(user, password, url);
		// 对象消息中的 BaseMQObject、List、Date 等类型
		connectionFactory.setTrustedPackages(Arrays.asList("java.lang", "java.util", "com.quamero.activemq"));
		connection = connectionFactory.createConnection();
		// Consumers receive nothing until the connection is started.
		connection.start();
		// false means no transaction; AUTO_ACKNOWLEDGE acknowledges each message once receive
		// returns it or its listener returns.
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		queue = session.createQueue(subject);
	}
	// 关闭连接，同时关闭其会话、生产者和消费者
	public void close() throws JMSException {
		// Before initialize the connection is null, so calling close then throws
		// NullPointerException.
		connection.close();
	}

	// 另一端的方法，本通道不支持
	public void consumeMessage(final MessageListener messageListener) throws JMSException { throw new UnsupportedOperationException(); }
	public Message receive() throws JMSException { throw new UnsupportedOperationException(); }
	public Message receive(long timeout) throws JMSException { throw new UnsupportedOperationException(); }
	public Message receiveNoWait() throws JMSException { throw new UnsupportedOperationException(); }
	public void produceObjMsg(final Serializable msg) throws JMSException { throw new UnsupportedOperationException(); }
	public void produceMessage(final String msg) throws JMSException { throw new UnsupportedOperationException(); }

	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
}
