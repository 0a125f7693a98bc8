/*
 * Writes one value with the single-key put and one under type 2 to a running cache server, then
 * reads each back the same way and prints it.
 */
import com.obrinor.cache.client.BaskCachedClient;

/**
 * 客户端示例：连接已启动的缓存服务器，写入两个值再读回并打印
 * 参数：服务器URL，默认 http://localhost:8080/remoting/cacheService
 */
public class ClientExample {
	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://localhost:8080/remoting/cacheService";
		BaskCachedClient client = new BaskCachedClient(new String[] { url });
		client.put("greeting", "你好, cache");
		client.put(2, "answer", Integer.valueOf(42));
		System.out.println("greeting = " + client.get("greeting"));
		System.out.println("answer = " + client.get(2, "answer"));
	}
}
