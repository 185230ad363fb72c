// Stand-in for the Gensee SDK (com.gensee.taskret.OnTaskRet); no Gensee service here.
package com.gensee.taskret;

/**
 * 房间操作的结果回调
 */
public interface OnTaskRet {

    void onTaskRet(boolean ret, int id, String desc);
}
