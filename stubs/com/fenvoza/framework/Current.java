package com.fenvoza.framework;

import com.fenvoza.framework.data.Transaction;

/**
 * Stand-in for the platform's Current: the running thread's transaction, which starts anew once
 * it commits.
 */
public class Current {
	private static final ThreadLocal<Transaction> transaction = ThreadLocal.withInitial(Transaction::new);

	public static Transaction getTransaction() {
		return transaction.get();
	}
}
