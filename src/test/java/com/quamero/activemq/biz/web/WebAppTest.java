/*
 * Runs the server and client web-app listeners against one broker in the same JVM and drives the
 * server servlet with proxy requests. System.out is wrapped so each println(String) is also kept
 * in PRINTED, and the tests assert on counts of printed lines. await waits for work done on other
 * threads. The task status and the broker persist across the tests, so the publish and pause tests
 * first wait for a ready task and compare against counts taken at that point.
 */
package com.quamero.activemq.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.jms.IllegalStateException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quamero.activemq.Constant;
import com.quamero.activemq.biz.main.client.ConsumerTaskThread;
import com.quamero.activemq.biz.service.BizAddSubTaskThread;
import com.quamero.activemq.broker.BrokerLauncher;
import com.quamero.activemq.queue.core.FactoryJdpMq;
import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.IProduceConsumer;
import com.quamero.activemq.queue.core.TaskStatus;

/**
 * The server and a client web app started in one JVM over one broker, as Jetty starts them.
 */
public class WebAppTest {
	/**
	 * StringBuffer is synchronized, as printing threads and the test thread reach it at the same
	 * time.
	 */
	private static final StringBuffer PRINTED = new StringBuffer();
	private static final ServerContextListener SERVER = new ServerContextListener();
	private static final ClientContextListener CLIENT = new ClientContextListener();
	private static final TaskStatus STATUS = FactoryTaskStatus.getTaskStatus("QUAMERO.ABS.TASK");
	private static IProduceConsumer clientTaskConsumer;

	@BeforeClass
	public static void start() throws Exception {
		final PrintStream console = System.out;
		// Only println(String) is captured; other print overloads go straight to the console.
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
		// Kept so that stop can check that destroying the web apps closed this cached channel.
		clientTaskConsumer = FactoryJdpMq.getConsumer("QUAMERO.ABS.TASK", "tcp://localhost:61616");
	}

	@AfterClass
	public static void stop() throws Exception {
		// stopping the web apps closes their channels, the factory forgets them and their threads end
		CLIENT.contextDestroyed(null);
		SERVER.contextDestroyed(null);
		// Waits up to 5 s until no ConsumerTaskThread or BizAddSubTaskThread is alive.
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof ConsumerTaskThread || t instanceof BizAddSubTaskThread), 5000);
		try {
			// A closed JMS consumer throws javax.jms.IllegalStateException, which the catch
			// expects.
			clientTaskConsumer.receiveNoWait();
			fail("the task channel is still open");
		} catch (IllegalStateException closed) {
		}
		assertNotSame(clientTaskConsumer, FactoryJdpMq.getConsumer("QUAMERO.ABS.TASK", "tcp://localhost:61616"));
	}

	static int count(String line) {
		int count = 0;
		// The search restarts one character after each hit, so overlapping matches count: "aa"
		// occurs twice in "aaa".
		for (int i = PRINTED.indexOf(line); i >= 0; i = PRINTED.indexOf(line, i + 1)) {
			count++;
		}
		return count;
	}

	/**
	 * Polls every 100 ms; the assertion fails the test once millis have passed without the
	 * condition holding.
	 */
	static void await(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	// a request to the server's servlet, as Jetty hands it on
	static String request(String name, String value) throws Exception {
		// Each method returns value when its first argument equals name, otherwise null, so
		// getParameter(name) yields value.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(WebAppTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> name.equals(args[0]) ? value : null);
		StringWriter answer = new StringWriter();
		// Only getWriter answers; each call wraps the same StringWriter with autoflush, so println
		// output is captured at once.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(WebAppTest.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> "getWriter".equals(method.getName()) ? new PrintWriter(answer, true) : null);
		new ServerTaskServlet().doGet(request, response);
		return answer.toString();
	}

	static void awaitReady() throws InterruptedException {
		await(() -> STATUS.getTotalTaskFlag() == Constant.TASK_任务_准备完成, 30000);
	}

	@Test
	public void bothStartAndTheClientPolls() throws Exception {
		assertEquals(2, count("=======初始化 ConsumerTool===="));
		await(() -> count("每隔2 秒进行一次信息监听") >= 2 && count("======未发布任务") >= 1, 5000);
	}

	@Test
	public void publishedTaskIsComputedAndMerged() throws Exception {
		awaitReady();
		int merged = count("并行计算 共用时：=");
		int results = count("客户端计算结果 年龄=");
		assertEquals("任务状态=C (0/2)\n", request("subTaskCount", "2"));
		// publishing again after a first reply is refused and does the running task no harm
		await(() -> STATUS.getSubTaskComplete() == 1, 20000);
		request("subTaskCount", "2");
		assertEquals(1, count("已经该任务正在进行中，请稍后再操作!"));
		await(() -> count("并行计算 共用时：=") > merged, 40000);
		// Two sub-tasks add 18 result lines, that is 9 per sub-task.
		assertEquals(results + 18, count("客户端计算结果 年龄="));
		assertEquals(Constant.TASK_任务_准备完成, STATUS.getTotalTaskFlag());
	}

	@Test
	public void pausedClientComputesNothingUntilRestarted() throws Exception {
		awaitReady();
		int merged = count("并行计算 共用时：=");
		request("control", "客户端暂停");
		// Three seconds let the pause take effect before the poll count is taken.
		Thread.sleep(3000);
		int polls = count("每隔2 秒进行一次信息监听");
		request("subTaskCount", "1");
		Thread.sleep(5000);
		// While paused, no poll line appears and no sub-task completes, even though a task was
		// published.
		assertEquals(polls, count("每隔2 秒进行一次信息监听"));
		assertEquals(0, STATUS.getSubTaskComplete());
		request("control", "客户端重启");
		await(() -> count("并行计算 共用时：=") > merged, 30000);
	}
}
