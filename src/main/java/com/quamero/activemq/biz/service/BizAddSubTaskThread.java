/*
 * Coordinator-side monitor that reports the shared TaskStatus every ten seconds. A ready task
 * prints only a notice; once the sub-task flag is set it prints the merged results and elapsed
 * time; otherwise it shows progress. The status is cleared after results are printed or when the
 * task times out.
 */
package com.quamero.activemq.biz.service;

import com.quamero.activemq.Constant;
import com.quamero.activemq.biz.model.Pojo;
import com.quamero.activemq.queue.core.TaskStatus;

import java.util.List;

/** 
* @Description: 合并子任务结果 线程
*/ 
public class BizAddSubTaskThread extends Thread{
	TaskStatus taskStatus;
	
	public BizAddSubTaskThread(TaskStatus serverTaskStatus){
		taskStatus = serverTaskStatus;
	}
	
	public void run(){
		while (!isInterrupted()) {
			// 1）显示子任务状态
			showList();
						
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				interrupt();
			}
		}
	}
	
	public void showList(){
		if(taskStatus.getTotalTaskFlag() == Constant.TASK_任务_准备完成){
			System.out.println("======未发布任务 ");
			return;
		}
		
		if(taskStatus.isSubTaskFlag()){
			// 分任务完成，合并列表				
			List<Object> list = taskStatus.getSubTaskResult();				
			for(Object l : list){
				// Each stored result is the List<Pojo> a worker placed in its reply; any other
				// type fails this cast.
				List<Pojo> lp = (List<Pojo>)l;
				for(Pojo p : lp){
					System.out.println("客户端计算结果 年龄="+p.getAge() + "名称="+p.getName());
				}
			}
			
			// Elapsed time runs from task creation to the latest reply's arrival, which
			// SubTaskResultService stamps.
			long timelong = taskStatus.getLastedTime() - taskStatus.getCreatedTime();								

			System.out.println("并行计算 共用时：="+timelong);
			taskStatus.clear();
		}else{
			// 超时，放弃此次结果
			if(taskStatus.isTimeout(1800000L)){

				System.out.println("======任务超时，放弃本次计算!!");
				taskStatus.clear();

			}else{
			// 等待分子任务完成 继续显示 
				System.out.println("=========分任务还在计算中，请稍后...."+ "(" + 
						taskStatus.getSubTaskComplete()+"/"+taskStatus.getSubTaskCount() +")");			
			}
		}
	}
	
}
