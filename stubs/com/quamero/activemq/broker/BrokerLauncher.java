package com.quamero.activemq.broker;

import org.apache.activemq.broker.BrokerService;

import com.quamero.activemq.Constant;

/**
 * Stand-in launcher, not project code: the web apps need a broker host, and the activemq-broker
 * jar has no main class. It only starts the real ActiveMQ BrokerService, non-persistent, at
 * Constant.BROKER_URL. Run by `mvn test-compile exec:java`; the tests start it through start().
 */
public class BrokerLauncher {
	public static BrokerService start() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(Constant.BROKER_URL);
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}

	public static void main(String[] args) throws Exception {
		BrokerService broker = start();
		System.out.println("broker listening at " + Constant.BROKER_URL);
		broker.waitUntilStopped();
	}
}
