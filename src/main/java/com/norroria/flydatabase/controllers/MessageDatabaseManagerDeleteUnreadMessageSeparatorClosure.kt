/*
 * Async-operation listener that casts the finished operation's result to a list of messages and
 * deletes just the first one through messageDao. It ignores a null operation and skips an empty
 * list.
 */
package com.norroria.flydatabase.controllers

import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.model.Message
import com.norroria.shadow.greendao.async.AsyncOperation
import com.norroria.shadow.greendao.async.AsyncOperationListener

internal object MessageDatabaseManagerDeleteUnreadMessageSeparatorClosure : AsyncOperationListener {
    override fun onAsyncOperationCompleted(operation: AsyncOperation?) {
        if (operation != null) {
            val resultList = operation.result as List<Message>
            if (resultList.isNotEmpty()) {
                FlyDatabase.daoSession.messageDao.delete(resultList[0])
            }
        }
    }
}
