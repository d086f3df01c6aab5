// Stand-in for the app's backend server: sorting and filtering of the task list by the criteria the
// app sends (the server applies them; the app keeps them per network). No endpoint of its own.
package com.vallelix.stubs

import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object TaskSortRoutes : Routes {
    override fun register(router: Router) {
    }

    /**
     * For TaskRoutes: [tasks] (TaskModel JSON, oldest first) filtered and sorted by the task list's
     * query parameters as TaskService sends them: completed=false hides completed tasks; assignedByMe=true
     * keeps tasks authored by "app".me; tags (comma list) keeps tasks with any of them; due (comma list
     * of today|tomorrow|this_week|overdue) keeps tasks whose deadline matches any; assignee keeps tasks
     * with that recipient eid. sort = due_date|creation_date|assignee|task_name (default creation date),
     * order = asc|desc (default desc); tasks without a value for the key come last.
     */
    fun applyCriteria(tasks: List<JsonObject>, params: Map<String, String>): List<JsonObject> {
        val me = BackendStub.store.getAsJsonObject("app").get("me").asString
        val tags = params["tags"].orEmpty().split(',').filter { it.isNotEmpty() }
        val due = params["due"].orEmpty().split(',').filter { it.isNotEmpty() }
        val assignee = params["assignee"].orEmpty()
        val filtered = tasks.filter { task ->
            (params["completed"] != "false" || !task.get("isCompleted").asBoolean) &&
                (params["assignedByMe"] != "true" || task.get("authorEid").asString == me) &&
                (tags.isEmpty() || task.getAsJsonArray("tags")?.any { it.asString in tags } == true) &&
                (assignee.isEmpty() || task.getAsJsonArray("recipients").any { it.asJsonObject.get("eid").asString == assignee }) &&
                (due.isEmpty() || due.any { dueMatches(it, task) })
        }
        val key: (JsonObject) -> Comparable<*>? = when (params["sort"]) {
            "due_date" -> { task -> deadline(task) }
            "assignee" -> { task -> task.getAsJsonArray("recipients").firstOrNull()?.asJsonObject?.get("name")?.takeUnless { it.isJsonNull }?.asString?.lowercase() }
            "task_name" -> { task -> task.get("title").asString.lowercase() }
            else -> { task -> tasks.indexOf(task) }
        }
        val byKey = Comparator<JsonObject> { a, b -> compareValues(key(a), key(b)) }
        return filtered.sortedWith(compareBy<JsonObject> { key(it) == null }.then(if (params["order"] == "asc") byKey else byKey.reversed()))
    }

    private fun deadline(task: JsonObject): Long? = task.get("deadline")?.takeUnless { it.isJsonNull }?.asLong

    private fun dueMatches(filter: String, task: JsonObject): Boolean {
        val deadline = deadline(task) ?: return false
        val day = Instant.ofEpochMilli(deadline).atZone(ZoneId.systemDefault()).toLocalDate()
        val today = LocalDate.now()
        return when (filter) {
            "today" -> day == today
            "tomorrow" -> day == today.plusDays(1)
            "this_week" -> !day.isBefore(today.with(DayOfWeek.MONDAY)) && !day.isAfter(today.with(DayOfWeek.SUNDAY))
            "overdue" -> deadline < System.currentTimeMillis() && !task.get("isCompleted").asBoolean
            else -> false
        }
    }
}
