/*
 * Unchecked exception thrown by the client when server setup fails.
 */
package com.obrinor.cache.client;

/**
 * 客户端异常处理类
 */
public class BaskCachedException extends RuntimeException{
  
	public BaskCachedException(){
		super();
	}
	public BaskCachedException(String msg){
		super(msg);
	}
}
