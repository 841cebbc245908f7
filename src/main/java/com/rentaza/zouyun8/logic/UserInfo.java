/*
 * Plain mutable holder of the signed-in user's fields, with one getter and setter per field and no
 * checks. Int fields read 0 and String fields null until they are set.
 */
package com.rentaza.zouyun8.logic;

/**
 * The logged-in user as the server reports it and UserInfoHelper stores it.
 */
public class UserInfo {
	/**
	 * Together with token, identifies the user on requests such as shangpinxiangqing's share_data
	 * and share_success calls.
	 */
	private String uid;
	private String username;
	private String nick;
	private String icon;
	/**
	 * money, comm and score are whole ints, unlike exp and level, which are kept as text.
	 */
	private int money;
	private int comm;
	private int score;
	private String exp;
	private String level;
	private String last_login;
	/**
	 * Kept as text; CartTest.login stores "1" here for the seeded user.
	 */
	private String type;
	/**
	 * Read together with uid for signed-in calls; CartTest.login sets both before storing the user
	 * through UserInfoHelper.
	 */
	private String token;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getComm() {
		return comm;
	}

	public void setComm(int comm) {
		this.comm = comm;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLast_login() {
		return last_login;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
