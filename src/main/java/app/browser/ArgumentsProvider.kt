/*
 * Supplies the fragment's arguments, or an empty Bundle when it has none, as Koin definition
 * parameters.
 */
package app.browser

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class ArgumentsProvider(private val fragment: Fragment): ()->DefinitionParameters
{
  override fun invoke(): DefinitionParameters = parametersOf(fragment.arguments ?: Bundle.EMPTY)
}
