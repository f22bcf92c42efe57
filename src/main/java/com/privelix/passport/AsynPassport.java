package com.privelix.passport;

/**
 * 游戏接收SDK结果的回调。The game engine hands it in; code is the request's message code and
 * result a JSON string.
 */
public interface AsynPassport {
	public void callBack(int code, String result);
}
