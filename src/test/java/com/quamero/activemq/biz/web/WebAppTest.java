package com.quamero.activemq.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.jms.IllegalStateException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quamero.activemq.broker.BrokerLauncher;
import com.quamero.activemq.queue.core.FactoryJdpMq;
import com.quamero.activemq.queue.core.IProduceConsumer;

/**
 * The server and a client web app started in one JVM over one broker, as Jetty starts them.
 */
public class WebAppTest {
	private static final StringBuffer PRINTED = new StringBuffer();
	private static final ServerContextListener SERVER = new ServerContextListener();
	private static final ClientContextListener CLIENT = new ClientContextListener();
	private static IProduceConsumer clientTaskConsumer;

	@BeforeClass
	public static void start() throws Exception {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(console) {
			@Override
			public void println(String line) {
				console.println(line);
				PRINTED.append(line).append('\n');
			}
		});
		BrokerLauncher.start();
		SERVER.contextInitialized(null);
		CLIENT.contextInitialized(null);
		clientTaskConsumer = FactoryJdpMq.getConsumer("QUAMERO.ABS.TASK", "tcp://localhost:61616");
	}

	@AfterClass
	public static void stop() throws Exception {
		// stopping the client closes its channels and the factory forgets them
		CLIENT.contextDestroyed(null);
		try {
			clientTaskConsumer.receiveNoWait();
			fail("the task channel is still open");
		} catch (IllegalStateException closed) {
		}
		assertNotSame(clientTaskConsumer, FactoryJdpMq.getConsumer("QUAMERO.ABS.TASK", "tcp://localhost:61616"));
	}

	static int count(String line) {
		int count = 0;
		for (int i = PRINTED.indexOf(line); i >= 0; i = PRINTED.indexOf(line, i + 1)) {
			count++;
		}
		return count;
	}

	static void await(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void bothStartAndTheClientPolls() throws Exception {
		assertEquals(2, count("=======初始化 ConsumerTool===="));
		await(() -> count("每隔2 秒进行一次信息监听") >= 2, 5000);
	}
}
