/*
 * Resolves a drawable resource id from its name in the app package, falling back to the convenio
 * image.
 */
package br.com.braravo.taxipde.taxista.util;

import android.content.Context;

import br.com.braravo.taxipde.taxista.R;

public class ResourceUtil {
	public static int obterImagem(Context context, String nome) {
		int id = context.getResources().getIdentifier(nome, "drawable",
				context.getPackageName());
		
		// getIdentifier returns 0 when no drawable has that name, which selects the fallback.
		if(id > 0){
			return id;
		}
		return R.drawable.convenio;
	}
}
