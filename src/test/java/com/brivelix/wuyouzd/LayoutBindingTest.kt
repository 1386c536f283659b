/*
 * Checks, with a plain Application so the app's own startup does not run, that the course list
 * item's generated binding inflates and that its fields are the same view instances the layout's
 * ids resolve to.
 */
package com.brivelix.wuyouzd

import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.brivelix.wuyouzd.databinding.ItemCourseListBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutBindingTest {

    @Test
    fun bindingInflatesItsLayoutAndFindsItsViewsByTheirPinnedIds() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext())
        val binding = ItemCourseListBinding.inflate(inflater)

        // the code's numeric ids (R$id.java / R$layout.java) are the ones the built resources carry
        assertEquals(0x7f0a0205, R.id.course_list_title)
        // assertSame, not equality: lookups by the literal id and by the R field must return the
        // binding's own view objects.
        assertSame(binding.courseListTitle, binding.root.findViewById(0x7f0a0205))
        assertSame(binding.courseListActionContainer, binding.root.findViewById(R.id.course_list_action_container))
    }
}
