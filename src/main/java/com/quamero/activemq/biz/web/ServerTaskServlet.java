/*
 * Answers GET requests on the server side in one of two ways. With a control parameter, it sends
 * that text to the control queue and echoes it. Otherwise it publishes a task of subTaskCount
 * sub-tasks to the task queue and prints the total task flag together with the completed and total
 * sub-task counts.
 */
package com.quamero.activemq.biz.web;

import com.quamero.activemq.biz.main.server.ProduceServer;
import com.quamero.activemq.queue.core.FactoryJdpMq;
import com.quamero.activemq.queue.core.FactoryTaskStatus;
import com.quamero.activemq.queue.core.TaskStatus;

import java.io.IOException;

import javax.jms.JMSException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务端 发布任务：subTaskCount=分任务个数；控制客户端：control=以"暂停"或"重启"结尾的文本
 * 使用 ServerContextListener 缓存的任务生产者和任务状态
 */
public class ServerTaskServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/plain;charset=UTF-8");
		try {
			String control = request.getParameter("control");
			// Control takes precedence: when it is present, no task is published, and the return
			// skips the status line.
			if (control != null) {
				new ProduceServer().produceMessage(FactoryJdpMq.getProducer("QUAMERO.ABS.CONTROL", "tcp://localhost:61616"), control);
				response.getWriter().println("已发送控制消息：" + control);
				return;
			}
			TaskStatus taskStatus = FactoryTaskStatus.getTaskStatus("QUAMERO.ABS.TASK");
			ProduceServer produceServer = new ProduceServer();
			// A missing or non-numeric subTaskCount makes parseInt throw NumberFormatException,
			// which this catch does not handle.
			produceServer.setSubTaskCount(Integer.parseInt(request.getParameter("subTaskCount")));
			produceServer.sender(FactoryJdpMq.getProducer("QUAMERO.ABS.TASK", "tcp://localhost:61616"), taskStatus);
			response.getWriter().println("任务状态=" + taskStatus.getTotalTaskFlag() + " ("
					+ taskStatus.getSubTaskComplete() + "/" + taskStatus.getSubTaskCount() + ")");
		} catch (JMSException e) {
			// JMS failures from either branch reach the container wrapped in a ServletException.
			throw new ServletException(e);
		}
	}
}
