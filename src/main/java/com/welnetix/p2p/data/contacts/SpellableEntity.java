/*
 * Base for entities with a spelling helper string. toString prints userSpell followed by the
 * default Object text.
 */
package com.welnetix.p2p.data.contacts;

import java.io.Serializable;

/**
 * 抽象出含有拼写特征的实体类
 */
public class SpellableEntity implements Serializable {

	private String userSpell; // 助记符

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("userSpell=");
		s.append(this.userSpell);
		s.append(";instance=");
		s.append(super.toString());
		return s.toString();
	}
}
