/*
 * Serializable record of a name, an age and a date for one sub-task result; the constructor sets
 * all three, and only name and age can be read back.
 */
package com.quamero.activemq.biz.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 分任务计算结果的一条记录
 */
public class Pojo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private int age;
	private Date date;

	public Pojo(String name, int age, Date date) {
		this.name = name;
		this.age = age;
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public int getAge() {
		return age;
	}
}
