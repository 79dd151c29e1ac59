/*
 * Builds request packets by joining a header and a body, and keeps pending packets in one shared
 * static list. Callers can add to the back or the front of the list and read entries by index. The
 * queue methods lock on the list, while packRequest locks on the class, so the two kinds of call
 * do not exclude each other. A read returns a copy of the entry and leaves it in the list.
 */
package com.ralbetor.kalerka.socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 包管理
 */
public class KalerkaPackageMgr {
	public static List<byte[]> requestQueue = new ArrayList<byte[]>();

	// 请求，通过组合。和使用传入的字节数组合成成创建新的数组。
	public synchronized static byte[] packRequest(byte[] head, byte[] content) {
		byte[] bOut = new byte[head.length + content.length];
		System.arraycopy(head, 0, bOut, 0, head.length);
		System.arraycopy(content, 0, bOut, head.length, content.length);
		return bOut;
	}

	public static void pushRequestPackageBufferToQueue(
			byte[] requestPackageBuffer) {
		synchronized (requestQueue) {
			if (requestQueue == null) {
				requestQueue = new ArrayList<byte[]>();
			}

			requestQueue.add(requestPackageBuffer);
		}
	}

	public static void pushRequestPackageBufferToQueueFront(
			byte[] requestPackageBuffer) {
		System.out.println("requestQueue" + requestQueue.size());
		synchronized (requestQueue) {
			if (requestQueue == null) {
				requestQueue = new ArrayList<byte[]>();
			}

			requestQueue.add(0, requestPackageBuffer);
		}
	}

	public static byte[] popRequestPackageBufferFromQueue(int index) {
		synchronized (requestQueue) {
			byte[] buff = null;
			if (requestQueue != null && requestQueue.size() > 0
					&& index < requestQueue.size()) {
				buff = requestQueue.get(index);
				// Because this is a copy, changes to the returned array leave the queued packet
				// unchanged.
				buff = Arrays.copyOf(buff, buff.length);
			}

			return buff;
		}
	}
}
