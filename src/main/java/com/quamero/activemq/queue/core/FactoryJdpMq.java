/*
 * Keeps one shared, lazily built producer or consumer per combination of subject, URL, user and
 * password, cached in a static map. Getters build a key from those values plus the role and return
 * the cached channel, or they create, configure, initialize and store a new one. Shorter overloads
 * pass null for the missing values. The clear methods rebuild the same key, close the channel and
 * drop it, so a release must use the same arguments as the lookup.
 */
package com.quamero.activemq.queue.core;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.JMSException;

import org.apache.commons.codec.binary.Base64;

/**
 * 消息队列中间件的工厂类
 * 负责创建一个指定类型的生产者，消费者
 * 自动管理一组队列通道
 *
 */
public class FactoryJdpMq {
	//所有的队列通道对象
	private static Hashtable<String, IProduceConsumer> PRODUCECONSUMERS = new Hashtable<String, IProduceConsumer>();
	/**
	 * Synchronized so two threads asking for the same key don't both create a channel.
	 */
	public static synchronized IProduceConsumer getProducer(String subject,String url,String user,String password) throws JMSException{
		StringBuffer producerParam = new StringBuffer();
		// StringBuffer appends a null String as "null", so getProducer("A", "B") builds
		// "ABnullnullProducer", the same key as getProducer("A", "B", null, null); an empty string
		// gives a different key but sets nothing.
		producerParam.append(subject);
		producerParam.append(url);
		producerParam.append(user);
		producerParam.append(password);
		producerParam.append("Producer");
		// Base64 of the text's bytes in the platform default charset, so each distinct text gives
		// a distinct key.
		String producerName = Base64.encodeBase64String(producerParam.toString().getBytes()); 
		IProduceConsumer producer = PRODUCECONSUMERS.get(producerName);
		if ( producer==null ){
			producer = new MqProducer();
			// Null or empty values skip the setter, leaving whatever the new producer already
			// holds.
			if ( subject!=null && subject.length()>0){
				producer.setSubject(subject);
			}
			if(url!=null && url.length()>0){
				producer.setUrl(url);
			}
			if(user!=null && user.length()>0){
				producer.setUser(user);
			}
			if(password!=null && password.length()>0){
				producer.setPassword(password);
			}
			// Stored only after initialize succeeds; if it throws, nothing is cached and the next
			// call tries again.
			producer.initialize();
			PRODUCECONSUMERS.put(producerName,producer);
		}
		return producer;
	}
	public static IProduceConsumer getProducer(String subject,String url) throws JMSException{
		return getProducer(subject,url,null,null);
	}
	public static IProduceConsumer getProducer(String subject) throws JMSException{
		return getProducer(subject,null);
	}
	public static IProduceConsumer getProducer() throws JMSException{
		return getProducer(null);
	}
	
	public static synchronized IProduceConsumer getConsumer(String subject,String url,String user,String password) throws JMSException{
		StringBuffer consumerParam = new StringBuffer();
		consumerParam.append(subject);
		consumerParam.append(url);
		consumerParam.append(user);
		consumerParam.append(password);
		// The role suffix keeps a consumer apart from a producer on the same subject and URL.
		consumerParam.append("Consumer");
		String consumerName = Base64.encodeBase64String(consumerParam.toString().getBytes()); 
		IProduceConsumer consumer = PRODUCECONSUMERS.get(consumerName);
		if ( consumer==null ){
			consumer = new MqConsumer();
			if ( subject!=null && subject.length()>0){
				consumer.setSubject(subject);
			}
			if(url!=null && url.length()>0){
				consumer.setUrl(url);
			}
			if(user!=null && user.length()>0){
				consumer.setUser(user);
			}
			if(password!=null && password.length()>0){
				consumer.setPassword(password);
			}
			consumer.initialize();
			PRODUCECONSUMERS.put(consumerName,consumer);
		}
		return consumer;
	}
	public static IProduceConsumer getConsumer(String subject,String url) throws JMSException{
		return getConsumer(subject,url,null,null);
	}
	public static IProduceConsumer getConsumer(String subject) throws JMSException{
		return getConsumer(subject,null);
	}
	public static IProduceConsumer getConsumer() throws JMSException{
		return getConsumer(null);
	}
	/**
	 * 清空队列通道
	 */
	public static void clear() throws JMSException{
		// Not synchronized with the getters; if a close throws, the loop stops and the map is not
		// cleared, even for channels already closed.
		Enumeration<IProduceConsumer> e1 = PRODUCECONSUMERS.elements();
		while(e1.hasMoreElements()){
			e1.nextElement().close();
		}
		PRODUCECONSUMERS.clear();
	}
	/**
	 * 移除一个生产者
	 * @param subject 消息队列名称
	 * @param url 连接地址  
	 * @param user 用户名  
	 * @param password 密码 
	 * @throws JMSException 
	 */
	public static void clearProduce(String subject, String url,String user,String password) throws JMSException{
		StringBuffer producerParam = new StringBuffer();
		producerParam.append(subject);
		producerParam.append(url);
		producerParam.append(user);
		producerParam.append(password);
		producerParam.append("Producer");
		String producerName = Base64.encodeBase64String(producerParam.toString().getBytes()); 
		// The entry must exist: for unknown arguments get returns null and close throws
		// NullPointerException.
		IProduceConsumer pc = PRODUCECONSUMERS.get(producerName);
		pc.close();
		// Removal happens only after close succeeds; a failed close leaves the entry cached.
		PRODUCECONSUMERS.remove(producerName);
	}
	
	public static void clearProduce(String subject, String url) throws JMSException{
		clearProduce(subject,url,null,null);
	}
	
	public static void clearProduce(String subject) throws JMSException{
		clearProduce(subject,null);
	}
	public static void clearConsumer(String subject, String url,String user,String password) throws JMSException{
		StringBuffer consumerParam = new StringBuffer();
		consumerParam.append(subject);
		consumerParam.append(url);
		consumerParam.append(user);
		consumerParam.append(password);
		consumerParam.append("Consumer");
		String consumerName = Base64.encodeBase64String(consumerParam.toString().getBytes()); 
		// Same rule as clearProduce: an unknown key gives null here and close throws
		// NullPointerException, and a failed close keeps the entry.
		IProduceConsumer pc = PRODUCECONSUMERS.get(consumerName);
		pc.close();
		PRODUCECONSUMERS.remove(consumerName);
	}
	public static void clearConsumer(String subject, String url) throws JMSException{
		clearConsumer(subject,url,null,null);
	}
	public static void clearConsumer(String subject) throws JMSException{
		clearConsumer(subject,null);
	}
	

}
