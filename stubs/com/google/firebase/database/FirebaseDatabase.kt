/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: a small working
 * replacement with only the members that the app calls. The database's JSON tree is read from the file
 * that the system property firebase.database names (stubs/database.json when it is unset).
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

import org.json.JSONObject

import java.io.File

class FirebaseDatabase private constructor() {

    fun getReference(path: String) = DatabaseReference(path.split('/').filter { it.isNotEmpty() })

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val path: List<String>) {

    /** Reads the file once and answers on the main thread after this call returns, as the real client does. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post {
            val file = File(System.getProperty("firebase.database", "stubs/database.json"))
            val root = try {
                JSONObject(file.readText())
            } catch (e: Exception) {
                // The real client reports server refusals such as denied permission here; in this
                // stub an unreadable or non-JSON file takes this path.
                listener.onCancelled(DatabaseError("cannot read $file: ${e.message}"))
                return@post
            }
            listener.onDataChange(path.fold(DataSnapshot(root)) { snapshot, key -> snapshot.child(key) })
        }
    }
}

class DataSnapshot internal constructor(private val node: Any?) {

    /** In the database's key order: keys that are integers first, by value, then the others as text. */
    val children: List<DataSnapshot>
        get() {
            val obj = node as? JSONObject ?: return emptyList()
            return obj.keys().asSequence()
                .sortedWith(compareBy({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it }))
                .map { DataSnapshot(obj.get(it)) }
                .toList()
        }

    /** An empty snapshot, whose value is null, where there is no such child. */
    fun child(name: String) = DataSnapshot((node as? JSONObject)?.opt(name))

    /** A leaf's value; null for a node with children or none. */
    val value: Any?
        get() = node.takeUnless { it is JSONObject || it == JSONObject.NULL }
}

class DatabaseError internal constructor(val message: String) {
    override fun toString() = "DatabaseError: $message"
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
