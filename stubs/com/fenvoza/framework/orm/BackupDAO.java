package com.fenvoza.framework.orm;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Stand-in for the platform's BackupDAO: a row of T's backup table, "B" + T's table, with T's
 * columns and the backup columns.
 */
public class BackupDAO<T extends DAO> extends DAO {
	public BackupDAO(Class<T> daoClass) {
		this(newInstance(daoClass));
	}

	private BackupDAO(DAO dao) {
		super("B" + dao.table, Stream.concat(Arrays.stream(dao.columns),
				Stream.of("BackupNo", "BackupOperator", "BackupTime", "BackupMemo")).toArray(String[]::new));
	}

	private static DAO newInstance(Class<? extends DAO> daoClass) {
		try {
			return daoClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
