// Stand-in for the Gensee SDK (com.gensee.entity.QAMsg); no Gensee service here.
package com.gensee.entity;

/**
 * 点播里的一条问答（本替身不产生问答）
 */
public class QAMsg {
}
