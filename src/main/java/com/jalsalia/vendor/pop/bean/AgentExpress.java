/*
 * Holds a status code, a message and a list of Agent records, with no logic beyond plain getters
 * and setters. Agent is a nested value type whose instances carry string codes, names and
 * timestamps plus an int id and two int flags.
 */
package com.jalsalia.vendor.pop.bean;

import java.io.Serializable;
import java.util.List;

public class AgentExpress {

	private String code;
	private String msg;

	/**
	 * Stays null until setData is called; getData returns this same list reference, so changes
	 * made through it are seen by every holder of the list.
	 */
	private List<Agent> data;

	public String getCode() {
		return code;
	}

	public List<Agent> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(List<Agent> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Only Agent implements Serializable, so an Agent can go through Java serialization without
	 * its wrapper; its int fields read 0 until their setters are called.
	 */
	public static class Agent implements Serializable {
		private String createTime;
		private String dcode;
		private String dname;
		private String gcode;
		private int id;
		private int isDeleted;
		private int isValid;
		private String updateTime;

		public String getCreateTime() {
			return createTime;
		}

		public String getDcode() {
			return dcode;
		}

		public String getDname() {
			return dname;
		}

		public String getGcode() {
			return gcode;
		}

		public int getId() {
			return id;
		}

		public int getIsDeleted() {
			return isDeleted;
		}

		public int getIsValid() {
			return isValid;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setDcode(String dcode) {
			this.dcode = dcode;
		}

		public void setDname(String dname) {
			this.dname = dname;
		}

		public void setGcode(String gcode) {
			this.gcode = gcode;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIsDeleted(int isDeleted) {
			this.isDeleted = isDeleted;
		}

		public void setIsValid(int isValid) {
			this.isValid = isValid;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
	}
}
